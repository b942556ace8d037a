/*
 * Cleans WeChat junk, using WXJunkStore data and a base class that does the actual cleaning.
 * Delete and save taps are reported with WeChat labels. Both clean paths check the WX ad frequency
 * first. If an interstitial may be shown, the clean is deferred to the listener, whose closed and
 * show-failed callbacks both run prepareClean and then the clean. If no ad is allowed, the clean
 * runs at once. onDestroy only calls the base teardown.
 */
package com.rentaro.lieying.fragment;

import androidx.annotation.NonNull;

import com.rentaro.lieying.base.IMCleanFragment;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;

import common.app.core.junk.WXJunkStore;
import common.app.core.util.ad.frequency.AdFrequencyUtils;
import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;

public class WXCleanFragment extends IMCleanFragment {

    public WXCleanFragment(String path, int type) {
        super(path, type);
    }

    @Override
    public void trackDeleteClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "微信里的删除按钮");
    }

    @Override
    public void cleanItemWithAd(final String data) {
        // An interstitial is shown first when the ad frequency allows it; the clean runs once it is done
        if (AdFrequencyUtils.shouldShowWXCleanAd(requireContext())) {
            // The two trailing false arguments are passed to show as given.
            InterstitialAds.show(requireActivity(), "YOUR_ITEM_CLEAN_PLACEMENT_ID", new InterstitialAdListener() {
                // The close callback runs prepareClean and then cleanItem with the data captured
                // from the enclosing call.
                @Override
                public void onInterstitialAdClosed() {
                    prepareClean();
                    cleanItem(data);
                }

                // A failed show still cleans, so the user's request is not lost when the ad cannot
                // appear.
                @Override
                public void onInterstitialAdShowFailed(String s) {
                    prepareClean();
                    cleanItem(data);
                }
            },"YOUR_ITEM_CLEAN_SCENARIO_ID", false, false);
            // The WX mark is written right after show returns, not when the ad closes.
            AdFrequencyUtils.markWXCleanAdShown(requireContext());
        } else {
            prepareClean();
            // No ad is allowed, so the same two steps run at once, in the same order.
            cleanItem(data);
        }
    }

    @Override
    public void trackSaveClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "微信里的保存按钮");
    }

    @NonNull
    @Override
    public String getTitleText() {
        // The title comes from a string resource, so it follows the app's locale.
        return getString(2131820644);
    }

    @Override
    public void loadCleanData() {
        // Replaces the inherited junkData with the store's current data; the base class cleans
        // from this field.
        junkData = WXJunkStore.getJunkData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void cleanAllWithAd() {
        // This is the same gate as the single-item path, but it uses the all-clean placement and
        // scenario ids and ends in cleanAll.
        if (AdFrequencyUtils.shouldShowWXCleanAd(requireContext())) {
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
            },"YOUR_ALL_CLEAN_SCENARIO_ID", false, false);
            // This is marked as in the single-item path, so both paths share one WX frequency
            // record.
            AdFrequencyUtils.markWXCleanAdShown(requireContext());
        } else {
            prepareClean();
            cleanAll();
        }
    }
}
