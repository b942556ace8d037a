/*
 * Connects MainActivity's @BindView fields and its onClick handler to the views of the inflated
 * layout when ButterKnife.bind is called in onCreate. Each field is looked up by id and cast to
 * its declared type. The seven clickable views, namely the permission animation, the menu icon and
 * five more views, each get a debouncing listener that forwards to MainActivity.onClick. That
 * method's switch then picks the action by view id.
 */
package com.rentaro.lieying.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.rentaro.lieying.R;
import com.rentaro.lieying.widgets.viewpager.NoAnimationViewPager;

public class MainActivity_ViewBinding implements Unbinder {
	@UiThread
	public MainActivity_ViewBinding(final MainActivity target, View source) {
		// findRequiredViewAsType throws, naming the field, when the id is missing or the view has
		// another type. A layout mismatch therefore fails at bind time instead of causing a later
		// NullPointerException.
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoAnimationViewPager.class);
		target.mTabLayout = Utils.findRequiredViewAsType(source, com.hp.adapter.view.R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.toolBarIcon = Utils.findRequiredViewAsType(source, R.id.toolBarIcon, "field 'toolBarIcon'", AppCompatImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'toolbarTitle'", AppCompatTextView.class);
		View view;
		// permission_lottie is both a bound field and a click source, so it is fetched once with
		// findRequiredView and then cast for the field.
		view = Utils.findRequiredView(source, R.id.permission_lottie, "field 'permissionLottie' and method 'onClick'");
		target.permissionLottie = Utils.castView(view, R.id.permission_lottie, "field 'permissionLottie'", LottieAnimationView.class);
		// The debouncing listener drops clicks that arrive before the previous one has been
		// handled, so a fast double tap does not start two activities.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
		target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl, "field 'drawerLayout'", DrawerLayout.class);
		target.mainTop = Utils.findRequiredViewAsType(source, R.id.main_top, "field 'mainTop'", AppCompatImageView.class);
		// These views are not kept in fields; only their clicks are wired.
		view = Utils.findRequiredView(source, R.id.ivLeftMenu, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvAbout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
		view = Utils.findRequiredView(source, R.id.llSystemSetting, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvRight, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvQuanyi, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View onDebouncedClick) {
				target.onClick(onDebouncedClick);
			}
		});
	}

	/**
	 * Listeners and field references stay in place, and MainActivity discards the Unbinder
	 * returned by ButterKnife.bind.
	 */
	@Override
	public void unbind() {
		// 绑定时未保存任何需要释放的引用
	}
}
