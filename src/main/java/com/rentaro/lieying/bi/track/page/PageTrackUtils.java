/* Analytics stand-in: the analytics service is not rebuilt, so events are written to logcat and
 * reported to no server. */
package com.rentaro.lieying.bi.track.page;

import android.content.Context;
import android.util.Log;

public class PageTrackUtils {
    /**
     * Writes one info line tagged PageTrack, in the form eventName: element; the context is not
     * read.
     */
    public static void trackElement(Context context, String eventName, String element) {
        Log.i("PageTrack", eventName + ": " + element);
    }
}
