/*
 * Stateless; each call asks InterstitialAds to show the ad of the given placement over the
 * activity.
 */
package app.feature.core.module.track;

import android.app.Activity;

import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;

/**
 * Shows the tab-click interstitial of a placement when the user switches tabs.
 */
public class TabClickTracker {
    public void track(Activity activity, int position, String placementId) {
        // Both callbacks are empty, so neither a closed ad nor a failed show reaches the caller;
        // the last argument is built from the position, e.g. "tab_2".
        InterstitialAds.show(activity, placementId, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClosed() {
            }

            @Override
            public void onInterstitialAdShowFailed(String message) {
            }
        }, "tab_" + position);
    }
}
