/*
 * Supplies the tabs of a chat-app clean page: the pager asks for each position in turn, and each
 * becomes a WXCleanFragment or a QQCleanFragment that carries the page's tag and the position as
 * its tab.
 */
package com.rentaro.lieying.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rentaro.lieying.fragment.QQCleanFragment;
import com.rentaro.lieying.fragment.WXCleanFragment;

public class IMPagerAdapter extends FragmentPagerAdapter {
    private final int tabCount;
    private final int cleanType;
    private final String tag;

    public IMPagerAdapter(FragmentManager fm, int tabCount, int cleanType, String tag) {
        // Only the shown tab is moved to resumed; neighbouring tabs that the pager keeps stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.cleanType = cleanType;
        this.tag = tag;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A cleanType of 0 gives WXCleanFragment and every other value gives QQCleanFragment. A
        // fresh fragment is made only when the pager has none for the position.
        return cleanType == 0 ? new WXCleanFragment(tag, position) : new QQCleanFragment(tag, position);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
