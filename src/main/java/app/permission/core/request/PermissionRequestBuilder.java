package app.permission.core.request;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.grant.util.PermissionUtils;
import app.permission.core.callback.PermissionCallback;
import app.permission.core.constant.DialogType;

/**
 * Configures and runs one runtime permission request.
 */
public class PermissionRequestBuilder {
    private final FragmentActivity activity;
    private DialogType dialogType = DialogType.NONE;
    private Class<? extends Activity> lackPermissionActivity;
    private final List<String> permissions = new ArrayList<>();
    private boolean requestAgain;
    private boolean showSettingsHint;
    private PermissionCallback onGranted;
    private PermissionCallback onDenied;

    public PermissionRequestBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequestBuilder dialogType(DialogType dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public PermissionRequestBuilder lackPermissionActivity(Class<? extends Activity> activityClass) {
        this.lackPermissionActivity = activityClass;
        return this;
    }

    public PermissionRequestBuilder permissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequestBuilder requestAgain(boolean requestAgain) {
        this.requestAgain = requestAgain;
        return this;
    }

    public PermissionRequestBuilder showSettingsHint(boolean showSettingsHint) {
        this.showSettingsHint = showSettingsHint;
        return this;
    }

    public PermissionRequestBuilder onGranted(PermissionCallback callback) {
        this.onGranted = callback;
        return this;
    }

    public PermissionRequestBuilder onDenied(PermissionCallback callback) {
        this.onDenied = callback;
        return this;
    }

    public void request() {
        String[] all = permissions.toArray(new String[0]);
        if (PermissionUtils.check(activity, all)) {
            if (onGranted != null) onGranted.onResult(permissions);
        } else if (onDenied != null) {
            onDenied.onResult(permissions);
        }
    }
}
