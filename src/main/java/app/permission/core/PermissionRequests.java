/*
 * Each with call makes a fresh builder for one request, so no settings carry over between
 * requests.
 */
package app.permission.core;

import androidx.fragment.app.FragmentActivity;

import app.permission.core.request.PermissionRequestBuilder;

public final class PermissionRequests {
    public static PermissionRequestBuilder with(FragmentActivity activity) {
        return new PermissionRequestBuilder(activity);
    }
}
