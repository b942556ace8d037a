/*
 * Sums the cache sizes AppFileUtils reports for apps with usage records; isCacheReady tells the
 * caller whether usage access is granted, which reading those sizes needs. With no such apps the
 * sum stays 0.
 */
package lib.app.core.util.clean.cache;

import android.content.Context;

import com.rentaro.lieying.model.AppFileModel;

import app.permission.core.util.PermissionChecker;
import app.system.AppFileUtils;

/**
 * The app cache the daily speed-up reports as freed: the caches of the apps with usage records.
 */
public class CacheSizeUtils {
    /**
     * The sizes can only be read with usage access.
     */
    public static boolean isCacheReady(Context context) {
        return PermissionChecker.isUsageAccessGranted(context);
    }

    public static long getCacheSize(Context context) {
        long total = 0;
        for (AppFileModel model : AppFileUtils.getUsedAppFiles(context)) {
            total += model.getCache();
        }
        return total;
    }
}
