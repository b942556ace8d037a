package lib.app.core.util.clean.cache;

import android.content.Context;

public class CacheSizeUtils {
    public static boolean isCacheReady(Context context) {
        return false;
    }

    public static long getCacheSize(Context context) {
        return 0;
    }
}
