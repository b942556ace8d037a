/*
 * isEnabled parses the secure setting itself for the fixed NotificationCleanListener component,
 * while requestAccess opens the settings screen for whichever listener class the caller names.
 * init relies on isEnabled, so a rebind is requested only while access is on; call it at startup,
 * and after the user grants access, isEnabled turns true on the next read.
 */
package app.system;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import com.rentaro.lieying.service.NotificationCleanListener;

/**
 * Notification listener access of this app: whether the user granted it, the settings screen that
 * grants it, and the rebind of the listener once it is granted.
 */
public class NotificationAccessHelper {

    /**
     * Reads the system's list of enabled listeners each time (NotificationManagerCompat keeps its
     * last list while the setting is unset).
     */
    public static boolean isEnabled(Context context) {
        // The key is a literal string; its value is a colon-joined list of flattened component
        // names, or null when unset.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        ComponentName listener = new ComponentName(context, NotificationCleanListener.class);
        // A null setting becomes an empty array, so the loop finds nothing and the result is
        // false.
        for (String name : enabled == null ? new String[0] : enabled.split(":")) {
            if (listener.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static void requestAccess(Activity activity, Class<? extends NotificationListenerService> listenerClass) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // From API 30 the detail screen opens straight at the given listener's switch; earlier
        // versions show the list of all listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS);
            intent.putExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME,
                    new ComponentName(activity, listenerClass).flattenToString());
        }
        activity.startActivity(intent);
    }

    /**
     * Asks the system to bind the listener again, so it runs after the app starts. Nothing happens
     * while access is off.
     */
    public static void init(Context context) {
        // requestRebind exists only from API 24, so older versions skip it.
        if (isEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationCleanListener.class));
        }
    }
}
