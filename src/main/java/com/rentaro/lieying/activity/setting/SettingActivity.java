/*
 * A plain screen whose only content is the app version from AppUtils.getAppVersion, put into the
 * setting_version string under the settings title.
 */
package com.rentaro.lieying.activity.setting;

import android.widget.TextView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;

import app.common.util.AppUtils;

/**
 * Settings: shows the app version.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.menu_setting));
        TextView version = findViewById(R.id.tv_setting_version);
        version.setText(getString(R.string.setting_version, AppUtils.getAppVersion(this)));
    }
}
