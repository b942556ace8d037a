/*
 * The system binds the listener. onListenerConnected and onListenerDisconnected keep a static
 * reference to the connected instance, which the static helpers use. Without a connection, both
 * helpers return 0 and cancel nothing.
 */
package com.rentaro.lieying.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.greenrobot.eventbus.EventBus;

import app.common.base.utils.event.EventMessage;

/**
 * The notification listener. While the system keeps it connected, the notification screen clears
 * the active notifications through it; each new notification posts event 1020 so the tool box
 * marks notification cleaning again.
 */
public class NotificationCleanListener extends NotificationListenerService {
    private static NotificationCleanListener connected;

    @Override
    public void onListenerConnected() {
        connected = this;
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Posted for every new notification, whatever its content.
        EventBus.getDefault().post(new EventMessage<>(1020, null));
    }

    /**
     * The active notifications a clean removes; 0 while the listener is not connected.
     */
    public static int getClearableCount() {
        int count = 0;
        if (connected != null) {
            // Notifications that are not clearable are left out of the count.
            for (StatusBarNotification notification : connected.getActiveNotifications()) {
                if (notification.isClearable()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Clears the active notifications and returns how many it removed.
     */
    public static int cleanAll() {
        // The count is taken before cancelling, since the cancel changes the active set it is read
        // from.
        int count = getClearableCount();
        if (connected != null) {
            connected.cancelAllNotifications();
        }
        return count;
    }
}
