/*
 * Reads this app's own package info to report the version name shown to users or sent along.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * The versionName of this app, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, so that case and a missing
            // package both give the empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
