/*
 * Reads the denied names from the intent extra PermissionRequestBuilder defines, shows one per
 * line, and its button opens the settings intent built by PermissionUtils.
 */
package com.rentaro.lieying.activity.other;

import android.text.TextUtils;
import android.widget.TextView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;

import java.util.ArrayList;

import app.grant.util.PermissionUtils;
import app.permission.core.request.PermissionRequestBuilder;

/**
 * Opened by a permission request that ended denied: lists the denied permissions and leads to the
 * app's settings page.
 */
public class CustomLackPermissionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_lack_permission;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.lack_permission_title));
        ArrayList<String> denied = getIntent().getStringArrayListExtra(PermissionRequestBuilder.EXTRA_DENIED_PERMISSIONS);
        TextView list = findViewById(R.id.tv_lack_permissions);
        // A missing extra shows an empty list rather than failing; two denied names show as two
        // lines.
        list.setText(denied == null ? "" : TextUtils.join("\n", denied));
        // Only opens settings; this screen stays open and does not check the permissions again.
        findViewById(R.id.btn_lack_settings).setOnClickListener(v -> startActivity(PermissionUtils.appSettingsIntent(this)));
    }
}
