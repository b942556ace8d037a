/* Stand-in for the ad SDK's native ads (the SDK is not served): no ad is ever available, so the
 * container stays empty and the listener, if any, is told. */
package lib.ad.core;

import android.content.Context;
import android.view.ViewGroup;

public class NativeAds {
    public void show(Context context, String placementId, AdFormat format, ViewGroup container, AdListener listener, String scenarioId) {
        container.removeAllViews();
        if (listener != null) {
            listener.onAdFailed("no ad available");
        }
    }
}
