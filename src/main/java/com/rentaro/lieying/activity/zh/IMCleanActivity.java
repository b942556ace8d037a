/*
 * Base screen for a messaging-app cleaning page with four tabs over a ViewPager. Subclasses set
 * the title and return a clean type from getCleanType. initView reads the "CLEAN TYPE" string
 * extra and passes the tab count, the clean type and that tag to IMPagerAdapter. Pager swipes and
 * tab taps are wired both ways so the two stay on the same index.
 */
package com.rentaro.lieying.activity.zh;

import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hp.adapter.view.R;
import com.rentaro.lieying.adapter.IMPagerAdapter;
import com.rentaro.lieying.base.BaseActivity;

public abstract class IMCleanActivity extends BaseActivity {


    @BindView(2131298168)
    public ViewPager viewPager;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    public PagerAdapter mPagerAdapter;


    @Override
    public int getLayoutId() {
        return 2131492908;
    }

    @Override
    public void initView() {
        initStatusBar();
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        Intent intent = getIntent();
        // With no Intent, no tabs or adapter are created and the pager stays empty.
        if (intent != null) {
            setupTabsAndPager(intent);
        }
    }


    /******
     *  Set TabLayout dataSource and PagerAdapter
     */
    public final void setupTabsAndPager(Intent intent) {

        String tag = intent.getStringExtra("CLEAN TYPE");
        tabLayout.addTab(tabLayout.newTab().setText(2131821045));
        tabLayout.addTab(tabLayout.newTab().setText(2131821044));
        tabLayout.addTab(tabLayout.newTab().setText(2131821325));
        tabLayout.addTab(tabLayout.newTab().setText(2131820659));
        // Tabs are added before this line so getTabCount, here 4, reaches the adapter.
        mPagerAdapter = new IMPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), getCleanType(), tag);
        viewPager.setAdapter(mPagerAdapter);
        // Keeps every other page alive: an adapter reporting 4 pages gives a limit of 3, while a
        // count of 0 or 1 still passes 1, the smallest limit ViewPager accepts.
        viewPager.setOffscreenPageLimit(mPagerAdapter.getCount() > 1 ? mPagerAdapter.getCount() - 1 : 1);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Only selection is handled; reselecting the current tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public abstract int getCleanType();

}
