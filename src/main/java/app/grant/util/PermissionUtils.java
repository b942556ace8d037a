/*
 * Static helpers: a runtime-grant check and an intent for this app's page in the system settings.
 */
package app.grant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * True when every runtime permission given is granted.
     */
    public static boolean check(Context context, String... permissions) {
        // Stops at the first permission not granted; with no permissions passed the loop never
        // runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This app's page in the system settings, where its permissions are switched on.
     */
    public static Intent appSettingsIntent(Context context) {
        // The data URI is "package:" followed by this app's package name, which picks the app
        // whose page opens.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }
}
