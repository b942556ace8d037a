/*
 * request chooses between the consent dialog, an immediate grant and ask; ask registers a one-shot
 * launcher whose result re-reads what is still missing and hands it to onResult. onResult may ask
 * once more, may offer the app's settings page, and ends in granted or denied, which call the user
 * callbacks and may open the lack-permission screen. Since every outcome is re-read from the
 * system rather than taken from the launcher's result map, it matches the actual grants. One
 * builder serves one request: askedAgain is never reset.
 */
package app.permission.core.request;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.rentaro.lieying.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.util.PrefsHelper;
import app.dialog.ui.confirm.ConfirmDialogBuilder;
import app.dialog.ui.confirm.type.ButtonType;
import app.dialog.ui.confirm.type.DialogAction;
import app.grant.util.PermissionUtils;
import app.permission.core.callback.PermissionCallback;
import app.permission.core.constant.DialogType;

/**
 * Configures and runs one runtime permission request: the privacy-policy consent dialog first
 * (MAIN_DIALOG, until it is agreed), then the system request, then onGranted or onDenied.
 */
public class PermissionRequestBuilder {
    /** The denied permissions, a String ArrayList extra of the lack-permission screen. */
    public static final String EXTRA_DENIED_PERMISSIONS = "denied_permissions";
    /**
     * Shared by all builders, so every registration gets its own key, e.g. permission_request_1,
     * then permission_request_2.
     */
    private static final AtomicInteger requestCount = new AtomicInteger();

    private final FragmentActivity activity;
    private DialogType dialogType = DialogType.NONE;
    private Class<? extends Activity> lackPermissionActivity;
    /**
     * Each permissions call adds to this list and nothing removes duplicates; the requested order
     * is kept in every reported list.
     */
    private final List<String> permissions = new ArrayList<>();
    private boolean requestAgain;
    private boolean showSettingsHint;
    private PermissionCallback onGranted;
    private PermissionCallback onDenied;
    /**
     * Set on the first retry, so requestAgain causes at most one extra ask.
     */
    private boolean askedAgain;
    /**
     * Holds the current registration so its result callback can unregister it; a retry replaces
     * it.
     */
    private ActivityResultLauncher<String[]> launcher;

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

    /**
     * The privacy policy is asked first, even when nothing is missing. Declining it asks nothing of
     * the system: the request ends as denied, and the dialog comes again on the next request.
     */
    public void request() {
        // The agreement lives in PrefsHelper, so PrefsHelper.init must have run; once
        // SP_PRIVACY_AGREE is true this branch is skipped.
        if (dialogType == DialogType.MAIN_DIALOG && !PrefsHelper.getBoolean("SP_PRIVACY_AGREE")) {
            ConfirmDialogBuilder.create(activity.getString(R.string.privacy_dialog_content))
                    .setButtons(ButtonType.BOTH)
                    .setPositiveText(activity.getString(R.string.privacy_dialog_agree))
                    .setNegativeText(activity.getString(R.string.privacy_dialog_decline))
                    .setCancelable(false)
                    .setOnActionListener(action -> {
                        if (action == DialogAction.POSITIVE) {
                            PrefsHelper.putBoolean("SP_PRIVACY_AGREE", true);
                            // Calling request again now passes the consent check and goes on to a
                            // grant or a system ask.
                            request();
                        } else if (onDenied != null) {
                            // The list is whatever is missing right now, and is empty when
                            // everything was already granted.
                            onDenied.onResult(missing());
                        }
                    })
                    .build().show(activity.getSupportFragmentManager(), "PRIVACY_POLICY");
        } else if (missing().isEmpty()) {
            granted();
        } else {
            ask(missing());
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.check(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void granted() {
        if (onGranted != null) {
            // Reports every requested permission, not only the ones granted just now.
            onGranted.onResult(permissions);
        }
    }

    /**
     * The system request. Registered without a lifecycle owner, so it can run from onCreate or a
     * dialog; it is unregistered once its result came.
     */
    private void ask(List<String> asked) {
        launcher = activity.getActivityResultRegistry().register(
                "permission_request_" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Unregistered before onResult, because onResult may call ask, which
                    // overwrites launcher with a new registration.
                    launcher.unregister();
                    // The result map is ignored; missing() re-reads each permission, so a grant
                    // made by any path counts.
                    onResult(missing());
                });
        // Only the still-missing permissions are sent: with READ granted and WRITE not, just WRITE
        // is asked.
        launcher.launch(asked.toArray(new String[0]));
    }

    private void onResult(List<String> denied) {
        if (denied.isEmpty()) {
            granted();
            return;
        }
        // Example: with requestAgain set, a denied WRITE is asked once more; if it is denied
        // again, askedAgain is already true and the flow goes on below.
        if (requestAgain && !askedAgain) {
            askedAgain = true;
            ask(denied);
            return;
        }
        List<String> permanentlyDenied = new ArrayList<>();
        for (String permission : denied) {
            // After a denial, false means the system will no longer show its prompt for this
            // permission, so it is counted as permanently denied.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                permanentlyDenied.add(permission);
            }
        }
        if (showSettingsHint && !permanentlyDenied.isEmpty()) {
            // Going to the settings page takes the place of the lack-permission screen.
            ConfirmDialogBuilder.create(activity.getString(R.string.permission_settings_hint, permanentlyDenied.size()))
                    .setButtons(ButtonType.BOTH)
                    .setPositiveText(activity.getString(R.string.permission_go_settings))
                    .setCancelable(false)
                    .setOnActionListener(action -> {
                        if (action == DialogAction.POSITIVE) {
                            // This builder does not re-check the grants when the user comes back;
                            // onDenied still gets the denied list.
                            activity.startActivity(PermissionUtils.appSettingsIntent(activity));
                        }
                        // Either button ends the request as denied with the same list.
                        denied(denied, action != DialogAction.POSITIVE);
                    })
                    .build().show(activity.getSupportFragmentManager(), "PERMISSION_SETTINGS");
        } else {
            denied(denied, true);
        }
    }

    private void denied(List<String> denied, boolean openLackScreen) {
        if (openLackScreen && lackPermissionActivity != null) {
            // The list is copied into an ArrayList for the extra, e.g. [WRITE_EXTERNAL_STORAGE]
            // under EXTRA_DENIED_PERMISSIONS.
            activity.startActivity(new Intent(activity, lackPermissionActivity)
                    .putStringArrayListExtra(EXTRA_DENIED_PERMISSIONS, new ArrayList<>(denied)));
        }
        if (onDenied != null) {
            onDenied.onResult(denied);
        }
    }
}
