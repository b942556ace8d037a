/*
 * Gets the permissions of the outcome: all requested ones on grant, the still-missing ones on
 * denial.
 */
package app.permission.core.callback;

import java.util.List;

public interface PermissionCallback {
    void onResult(List<String> permissions);
}
