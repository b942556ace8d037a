/*
 * Serves a fixed, caller-built list of fragments to the main screen's pager, position for
 * position, with the count taken from the list's size.
 */
package com.rentaro.lieying.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages. The user-visible hint reaches each page as it is shown.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed and read live, so its order is the tab order. It must not change without
     * notifying the adapter.
     */
    private final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
