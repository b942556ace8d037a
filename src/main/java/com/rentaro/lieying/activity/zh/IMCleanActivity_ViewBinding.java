/*
 * Binds IMCleanActivity's pager and tab strip by resource id; a missing or wrongly typed view
 * throws while the binding is built, and unbind does nothing.
 */
package com.rentaro.lieying.activity.zh;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hp.adapter.view.R;

public class IMCleanActivity_ViewBinding implements Unbinder {
  @UiThread
  public IMCleanActivity_ViewBinding(IMCleanActivity target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_for_layout, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
  }

}
