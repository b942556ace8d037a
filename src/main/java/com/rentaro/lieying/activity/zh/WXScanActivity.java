/*
 * Fills in IMScanActivity's hooks: which clean manager to use, what to track on each button, and
 * which page opens for a tag. initView sets the title and scanning text before the base initView
 * runs, and onDestroy releases the manager before the base teardown.
 */
package com.rentaro.lieying.activity.zh;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;

import modules.app.core.clean.WXCleanManager;

/**
 * Supplies the WXCleanManager singleton and the tracking labels to the base scan screen; the
 * layout's green header is WeChat's.
 */
public class WXScanActivity extends IMScanActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WXScanActivity.class));
    }

    @Override
    public void createCleanManager() {
        cleanManager = WXCleanManager.getInstance();
    }

    @Override
    public void onCleanButtonClick() {
        // The label strings are fixed tracking names passed to PageTrackUtils as they stand.
        PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "微信专清立即清理按钮");
    }

    @Override
    public void onCleanupEntryClick() {
        PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "微信专清前往清理按钮");
    }

    @Override
    public void openCleanPage(String tag) {
        WXCleanActivity.start(this, tag);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.wx_special_clean));
        scanningText.setText(R.string.wx_scanning);
        // The texts are set before super.initView, so the base sees them from its first step.
        super.initView();
    }

    @Override
    public void onDestroy() {
        if (cleanManager != null) {
            cleanManager.release();
        }
        super.onDestroy();
    }
}
