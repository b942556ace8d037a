/*
 * Wraps PermissionFragment in a plain screen: the layout supplies the container, and initView adds
 * the fragment into it once.
 */
package com.rentaro.lieying.activity.permission;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;
import com.rentaro.lieying.fragment.PermissionFragment;

/**
 * The security center as a screen of its own, opened from the main screen's permission animation.
 */
public class PermissionActivity extends BaseActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PermissionActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.security_center));
        // A recreated screen gets its page back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_permission) == null) {
            // commit() is asynchronous, so the fragment is not yet findable right after this call
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_permission, new PermissionFragment()).commit();
        }
    }
}
