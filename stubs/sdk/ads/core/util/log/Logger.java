/* Stand-in for the ad SDK's logger (the SDK is not served): writes to logcat. */
package sdk.ads.core.util.log;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
