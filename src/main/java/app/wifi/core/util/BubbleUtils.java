/*
 * Decides whether the booster and net-speed bubbles show, each from its stored time checked by
 * DateUtils.isToday.
 */
package app.wifi.core.util;

import android.content.Context;

import app.system.DateUtils;
import app.system.SpUtils;

/**
 * A home tool's bubble shows while its key holds a time of today; a click on the tool stores 0.
 */
public class BubbleUtils {
    public static boolean shouldShowBoosterBubble(Context context) {
        // The Long cast throws if the key holds another type, so any writer of these keys must
        // store a long.
        return DateUtils.isToday((Long) SpUtils.get(context, "SP_FIRST_DAILY_BOOSTER", 0L));
    }

    public static boolean shouldShowNetBubble(Context context) {
        return DateUtils.isToday((Long) SpUtils.get(context, "SP_FIRST_NET_SPEED", 0L));
    }
}
