/*
 * Cleans QQ junk, using QQJunkStore data and a base class that does the actual cleaning. Delete
 * and save taps are reported with QQ labels. Both clean paths first ask AdFrequencyUtils whether
 * an interstitial may be shown. If it may, the clean is deferred to the ad listener, where the
 * closed and show-failed callbacks both run prepareClean and then the clean. onDestroy releases
 * the interstitial after the base teardown.
 */
package com.rentaro.lieying.fragment;

import androidx.annotation.NonNull;

import com.rentaro.lieying.base.IMCleanFragment;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;

import common.app.core.junk.QQJunkStore;
import common.app.core.util.ad.frequency.AdFrequencyUtils;
import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;

public class QQCleanFragment extends IMCleanFragment {

    public QQCleanFragment(String title, int type) {
        super(title, type);
    }

    @Override
    public void trackDeleteClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "QQ里的删除按钮");
    }

    @Override
    public void cleanItemWithAd(final String data) {
        // An interstitial is shown first when the ad frequency allows it; the clean runs once it is done
        if (AdFrequencyUtils.shouldShowQQCleanAd(requireContext())) {
            // The clean is not run here; it happens only in one of the listener callbacks below.
            InterstitialAds.show(requireActivity(), "YOUR_ITEM_CLEAN_PLACEMENT_ID", new InterstitialAdListener() {
                @Override
                public void onInterstitialAdClosed() {
                    // prepareClean always runs before the clean, on the ad path and on the no-ad
                    // path alike.
                    prepareClean();
                    cleanItem(data);
                }

                @Override
                public void onInterstitialAdShowFailed(String s) {
                    prepareClean();
                    cleanItem(data);
                }
            },"YOUR_ITEM_CLEAN_SCENARIO_ID");
            // The shown mark is written as soon as show returns, whatever the ad does afterwards.
            AdFrequencyUtils.markQQCleanAdShown(requireContext());
        } else {
            prepareClean();
            cleanItem(data);
        }
    }

    @Override
    public void trackSaveClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "QQ里的保存按钮");
    }

    @NonNull
    @Override
    public String getTitleText() {
        // The title comes from a string resource, so it follows the app's locale.
        return getString(2131820643);
    }

    @Override
    public void loadCleanData() {
        // Replaces the inherited junkData with the store's current data; the base class cleans
        // from this field.
        junkData = QQJunkStore.getJunkData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Called after super.onDestroy, so the base teardown finishes before the ad is released.
        InterstitialAds.destroy();
    }

    @Override
    public void cleanAllWithAd() {
        // This is the same frequency gate as the single-item path, but it uses the all-clean
        // placement and scenario ids and ends in cleanAll.
        if (AdFrequencyUtils.shouldShowQQCleanAd(requireContext())) {
            InterstitialAds.show(requireActivity(), "YOUR_ALL_CLEAN_PLACEMENT_ID", new InterstitialAdListener() {
                @Override
                public void onInterstitialAdClosed() {
                    prepareClean();
                    cleanAll();
                }

                @Override
                public void onInterstitialAdShowFailed(String s) {
                    prepareClean();
                    cleanAll();
                }
            },"YOUR_ALL_CLEAN_SCENARIO_ID");
            AdFrequencyUtils.markQQCleanAdShown(requireContext());
        } else {
            prepareClean();
            cleanAll();
        }
    }
}
