package com.rentaro.lieying.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.rentaro.lieying.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String tabTitles(MainActivity activity) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < activity.mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = activity.mTabLayout.getTabAt(i);
            titles.append(((TextView) tab.getCustomView().findViewById(R.id.tv_title)).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void startsWithThreeTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("WiFi安全|手机瘦身|安全中心|", tabTitles(activity));
        assertEquals(2, activity.tabCount);
    }

    @Test
    public void newsSwitchAddsTheNewsTab() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        MMKV.defaultMMKV().encode("feature_NEWS", true);
        first.finish();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("WiFi安全|手机瘦身|热点新闻|安全中心|", tabTitles(activity));
        assertEquals(3, activity.tabCount);
    }
}
