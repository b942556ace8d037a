/*
 * Hosts one native ad in its layout's container and stays open only as long as that ad does;
 * start() is its entry from any Context.
 */
package com.rentaro.lieying.activity.ads;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;

import lib.ad.core.AdFormat;
import lib.ad.core.NativeAds;

/**
 * A full-screen native ad, opened from the main screen. It closes itself when there is no ad.
 */
public class VerticalNativeActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VerticalNativeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vertical_native;
    }

    @Override
    public void initView() {
        // The callback's message is ignored, so any call to it finishes the screen. The two
        // strings pass through to NativeAds unchanged.
        new NativeAds().show(this, "vertical_native", AdFormat.NATIVE_375x255,
                findViewById(R.id.fl_vertical_native), message -> finish(), "main_vertical_native");
    }
}
