/*
 * Pairs a check and a mark per chat app: a should-show call is true unless the stored time falls
 * on today, and the matching mark stores the current time. The two apps use separate keys, so
 * showing one ad does not hold back the other.
 */
package common.app.core.util.ad.frequency;

import android.content.Context;

import app.system.DateUtils;
import app.system.SpUtils;

/**
 * The clean interstitial of each chat app shows at most once a calendar day.
 */
public class AdFrequencyUtils {
    private static final String KEY_WX = "SP_WX_CLEAN_AD_TIME";
    private static final String KEY_QQ = "SP_QQ_CLEAN_AD_TIME";

    public static boolean shouldShowWXCleanAd(Context context) {
        return !DateUtils.isToday((Long) SpUtils.get(context, KEY_WX, 0L));
    }

    public static void markWXCleanAdShown(Context context) {
        SpUtils.putLong(context, KEY_WX, System.currentTimeMillis());
    }

    public static boolean shouldShowQQCleanAd(Context context) {
        return !DateUtils.isToday((Long) SpUtils.get(context, KEY_QQ, 0L));
    }

    public static void markQQCleanAdShown(Context context) {
        SpUtils.putLong(context, KEY_QQ, System.currentTimeMillis());
    }
}
