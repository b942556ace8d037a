/*
 * Registers on the EventBus before starting the test so early events are not missed, and ties the
 * test's Disposable to onDestroy. Progress text comes only from events; the Rx stream's values are
 * ignored and only its error changes the text. The screen closes on code 8003 for the upload type.
 */
package com.rentaro.lieying.activity.wifi;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.base.utils.event.EventMessage;
import app.wifi.core.speed.SpeedTestResult;
import app.wifi.core.speed.SpeedTestType;
import app.wifi.core.speed.WifiSpeedTester;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs a speed test as soon as it opens, shows its progress, and closes when it is done:
 * HomeFragment, underneath on the main screen, gets the same events and opens the result screen.
 */
public class WifiSpeedScannerActivity extends BaseActivity {
    private TextView progressView;
    /**
     * Set in initView and disposed in onDestroy, ending the subscription if the screen closes
     * early.
     */
    private Disposable testDisposable;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WifiSpeedScannerActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_speed_scanner;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.wifi_scanner_title));
        progressView = findViewById(R.id.tv_speed_scanner_progress);
        EventBus.getDefault().register(this);
        testDisposable = new WifiSpeedTester(this).startTest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, error -> progressView.setText(R.string.wifi_scanner_failed));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedTestEvent(EventMessage message) {
        // A raw Pair: first holds the test type and second the payload, so each branch casts
        // second as its code expects.
        Pair data = message.getData();
        if (message.getType() == 8001) {
            // The ping value is formatted straight from second.
            progressView.setText(getString(R.string.wifi_scanner_ping, data.second));
        } else if (message.getType() == 8002) {
            progressView.setText(getString(R.string.wifi_scanner_download, ((SpeedTestResult) data.second).getDownloadSpeedText()));
        } else if (message.getType() == 8005) {
            progressView.setText(getString(R.string.wifi_scanner_upload, ((SpeedTestResult) data.second).getUploadSpeedText()));
        } else if (message.getType() == 8003 && (int) data.first == SpeedTestType.UPLOAD.getValue()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this the bus keeps the destroyed screen registered and keeps delivering to it.
        EventBus.getDefault().unregister(this);
        testDisposable.dispose();
        super.onDestroy();
    }
}
