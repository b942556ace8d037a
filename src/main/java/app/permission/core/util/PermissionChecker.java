/*
 * Stateless checks, each reading the system state on every call, so a change made in settings
 * shows on the next check.
 */
package app.permission.core.util;

import android.accessibilityservice.AccessibilityService;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * The special accesses that are granted in system settings rather than by a runtime request.
 */
public final class PermissionChecker {

    public static boolean isAccessibilityEnabled(Context context, Class<? extends AccessibilityService> service) {
        // The setting holds flattened component names joined by colons, e.g.
        // "pkg/.ServiceA:other/.ServiceB", and is null when unset.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName component = new ComponentName(context, service);
        for (String name : enabled.split(":")) {
            // Comparing parsed names lets the short and full class forms match; a malformed entry
            // parses to null and never matches.
            if (component.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isBatteryIgnored(Context context) {
        // Battery optimization exists only from API 23, so older versions count as exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager reads as location off.
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    public static boolean isOverlayAllowed(Context context) {
        // Overlay access has no user setting before API 23, so older versions count as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isUsageAccessGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT, which defers to the manifest permission, returns
        // false here.
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
