/* Stand-in for the accessibility service of an outside library (not served): it does nothing but
 * exist, and tells AccessibilityStateHelper whether the system has connected it. */
package com.mid.ability.extrap.utils;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import app.common.base.utils.accessibility.AccessibilityStateHelper;

public class IAccessibilityService extends AccessibilityService {
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityStateHelper.INSTANCE.setServiceRunning(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityStateHelper.INSTANCE.setServiceRunning(false);
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
