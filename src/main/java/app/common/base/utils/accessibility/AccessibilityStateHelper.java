/*
 * Holds one flag, shared across threads through the singleton INSTANCE, that the accessibility
 * service sets and other code reads.
 */
package app.common.base.utils.accessibility;

/**
 * Whether the app's accessibility service is connected now. The service reports it.
 */
public final class AccessibilityStateHelper {
    public static final AccessibilityStateHelper INSTANCE = new AccessibilityStateHelper();
    /**
     * volatile, so a value written on the service's thread is seen at once by readers on other
     * threads; false until first set.
     */
    private volatile boolean serviceRunning;

    public final boolean isServiceRunning() {
        return serviceRunning;
    }

    public final void setServiceRunning(boolean running) {
        serviceRunning = running;
    }
}
