/*
 * Started service that wraps WifiSpeedTester. Each start cancels any running test and subscribes
 * to a new one, observing on the main thread and stopping the service on error or completion. The
 * emitted items themselves are ignored here.
 */
package com.rentaro.lieying.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.wifi.core.speed.WifiSpeedTester;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs one speed test in the background; its events reach the screens through EventBus. Stops
 * itself when the test ends.
 */
public class SpeedTestService extends Service {
    private Disposable testDisposable;

    public static void start(Context context) {
        context.startService(new Intent(context, SpeedTestService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (testDisposable != null) {
            // A second start replaces the running test instead of running two at once.
            testDisposable.dispose();
        }
        testDisposable = new WifiSpeedTester(this).startTest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, error -> stopSelf(), this::stopSelf);
        // If the system kills the service, it is not recreated, so a killed test is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (testDisposable != null) {
            testDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
