/*
 * Each constant carries its title string resource. isGranted and settingsIntent switch on the
 * constant to query the matching permission helper and to build the system settings intent that
 * grants it. The declaration order is the order values() returns, which is the row order on the
 * security page.
 */
package com.rentaro.lieying.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mid.ability.extrap.utils.IAccessibilityService;
import com.rentaro.lieying.R;

import app.grant.util.PermissionUtils;
import app.permission.core.constant.PermissionConstants;
import app.permission.core.util.PermissionChecker;

/**
 * The seven checks of the security center, as MainActivity.checkAllPermissionsGranted makes them:
 * each with its title, its state and the system setting that grants it.
 */
public enum SecurityCheck {
    ACCESSIBILITY(R.string.check_accessibility),
    NOTIFICATION(R.string.check_notification),
    STORAGE(R.string.check_storage),
    BATTERY(R.string.check_battery),
    LOCATION(R.string.check_location),
    OVERLAY(R.string.check_overlay),
    USAGE(R.string.check_usage);

    public final int titleRes;

    SecurityCheck(int titleRes) {
        this.titleRes = titleRes;
    }

    public boolean isGranted(Context context) {
        // USAGE falls to the default branch, and so would any constant without its own case.
        switch (this) {
            case ACCESSIBILITY:
                return PermissionChecker.isAccessibilityEnabled(context, IAccessibilityService.class);
            case NOTIFICATION:
                return PermissionChecker.isNotificationAllowed(context);
            case STORAGE:
                return PermissionUtils.check(context, PermissionConstants.STORAGE);
            case BATTERY:
                return PermissionChecker.isBatteryIgnored(context);
            case LOCATION:
                return PermissionChecker.isLocationEnabled(context);
            case OVERLAY:
                return PermissionChecker.isOverlayAllowed(context);
            default:
                return PermissionChecker.isUsageAccessGranted(context);
        }
    }

    public Intent settingsIntent(Context context) {
        // Built once and used as the data of the battery and overlay intents, which target this
        // app by its package URI.
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        switch (this) {
            case ACCESSIBILITY:
                return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            case NOTIFICATION:
                // Notification settings take the package as an extra instead of as a URI.
                return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            case STORAGE:
                // Storage goes through the helper's app settings intent rather than a Settings
                // action.
                return PermissionUtils.appSettingsIntent(context);
            case BATTERY:
                return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg);
            case LOCATION:
                return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            case OVERLAY:
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg);
            default:
                // Usage access opens the general list, not this app's entry. Accessibility and
                // location likewise open general pages.
                return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        }
    }
}
