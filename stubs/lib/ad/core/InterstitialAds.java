/* Stand-in for the ad SDK's interstitials (the SDK is not served): no ad is ever available, so
 * every show answers onInterstitialAdShowFailed at once. */
package lib.ad.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class InterstitialAds {
    private static final String TAG = "InterstitialAds";

    public static void init(Context context, String appId) {
        Log.i(TAG, "init " + appId);
    }

    public static void show(Activity activity, String placementId, InterstitialAdListener listener, String scenarioId) {
        show(activity, placementId, listener, scenarioId, false, false);
    }

    public static void show(Activity activity, String placementId, InterstitialAdListener listener, String scenarioId,
                            boolean mute, boolean fullScreen) {
        Log.i(TAG, "no ad for " + placementId + "/" + scenarioId);
        if (listener != null) {
            listener.onInterstitialAdShowFailed("no ad available");
        }
    }

    public static void destroy() {
        Log.i(TAG, "destroy");
    }
}
