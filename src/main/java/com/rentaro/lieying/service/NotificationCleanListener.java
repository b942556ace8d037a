package com.rentaro.lieying.service;

import android.service.notification.NotificationListenerService;

public class NotificationCleanListener extends NotificationListenerService {
}
