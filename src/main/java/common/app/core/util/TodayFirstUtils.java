/*
 * Each check reads one stored time, defaulting to 0L when the key is absent, and is true only if
 * DateUtils calls that time today.
 */
package common.app.core.util;

import android.content.Context;

import app.system.DateUtils;
import app.system.SpUtils;

/**
 * A tool is new today while its key holds a time of today; a click stores 0.
 */
public class TodayFirstUtils {
    public static boolean isDeepCleanTodayFirst(Context context) {
        return DateUtils.isToday((Long) SpUtils.get(context, "SP_FIRST_DEEP_CLEAN", 0L));
    }

    public static boolean isNotificationTodayFirst(Context context) {
        return DateUtils.isToday((Long) SpUtils.get(context, "SP_FIRST_NOTIFICATION", 0L));
    }
}
