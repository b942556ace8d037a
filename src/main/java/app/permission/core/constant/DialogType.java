/*
 * Read only by PermissionRequestBuilder.request; NONE is the builder's default.
 */
package app.permission.core.constant;

/**
 * What is shown before the system permission request: the privacy-policy consent dialog, or
 * nothing.
 */
public enum DialogType {
    MAIN_DIALOG,
    NONE
}
