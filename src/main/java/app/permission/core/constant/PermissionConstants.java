/*
 * Groups of permissions meant to be asked together, passed as varargs to
 * PermissionRequestBuilder.permissions.
 */
package app.permission.core.constant;

import android.Manifest;

public final class PermissionConstants {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
