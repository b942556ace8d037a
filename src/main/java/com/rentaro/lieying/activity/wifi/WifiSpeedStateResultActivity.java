/*
 * Shows the result of a network speed test whose figures arrive as Intent extras. initView fills
 * the ping label, download figure, progress step and network name, then attaches a banner ad to
 * the ad container. Tapping the speed-up button logs a click and shows an interstitial. Opening
 * SpeedUpActivity and finishing this screen happens only from that ad's close and show-failed
 * callbacks.
 */
package com.rentaro.lieying.activity.wifi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.bi.R;
import com.rentaro.lieying.base.BaseActivity;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;
import com.rentaro.lieying.widgets.button.RoundButton;
import com.rentaro.lieying.widgets.progress.RHorizontalProgressBar;

import lib.ad.core.AdSize;
import lib.ad.core.BannerAds;
import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;
import app.system.SpUtils;
import modules.app.core.util.WifiUtils;

import java.text.DecimalFormat;
import java.util.Random;

public class WifiSpeedStateResultActivity extends BaseActivity {

    @BindView(2131297724)
    public RHorizontalProgressBar pbVideoSpeedResult;
    @BindView(2131298136)
    public TextView tvVideoSpeedResultTitle;
    @BindView(2131298202)
    public TextView wifiSpeedResultValue;
    @BindView(2131298116)
    public TextView networkSSIDView;
    @BindView(2131298201)
    public TextView wifiSpeedResultContent;
    @BindView(2131296640)
    public RoundButton btnVideoDelaySpeedUp;
    @BindView(2131297855)
    public RelativeLayout rlWifiSpeedAds;

    /**
     * Checked and cleared only in the show-failed callback, so repeated failure callbacks navigate
     * at most once; the closed callback navigates without consulting it.
     */
    public boolean navigationAllowed = true;

    @Override
    public int getLayoutId() {
        return 2131492941;
    }

    @Override
    public void initView() {
        initStatusBar();
        setTitleText(getString(2131821413));
        btnVideoDelaySpeedUp.setChangeAlphaWhenPress(true);
        loadResultData();
        new BannerAds().show(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.WRAP_CONTENT, rlWifiSpeedAds, null, "YOUR_BANNER_SCENARIO_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick
    public void startVideoSpeedUpActivity() {
        // Logs the click before requesting the ad; navigation happens later from the ad listener,
        // not from this method.
        PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "测速结果的网络加速按钮");
        showSpeedUpAd();
    }

    /**
     * 速度值 超过多大值 增加网络加速进度条的进度
     */
    public final void showDownloadSpeed(double downloadSpeed, double uploadSpeed) {
        // Maps the download rate in bytes per second onto a progress step: above 2097152 gives 3,
        // above 1048576 gives 2, above 524288 gives 1, any positive value gives 0, and zero or
        // negative leaves -1. For example 800000 first passes the third test and yields 1.
        int progressIndex = -1;
        if (downloadSpeed > 1024 * 1024 * 2) {
            progressIndex = 3;
        } else if (downloadSpeed > 1024 * 1024) {
            progressIndex = 2;
        } else if (downloadSpeed > 1024 * 512) {
            progressIndex = 1;
        } else if (downloadSpeed > 0) {
            progressIndex = 0;
        }
        wifiSpeedResultValue.setText(getString(2131820844, formatSpeed(downloadSpeed)));
        // Stored truncated to an int; Java's narrowing saturates, so rates at or above 2^31 are
        // saved as Integer.MAX_VALUE.
        SpUtils.putInt(this, "SP_CACHE_DOWNLOAD_SPEED", (int) downloadSpeed);
        pbVideoSpeedResult.setCurIndex(progressIndex);
    }

    public final void showSpeedUpAd() {

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClosed() {
                goToSpeedUp();
            }

            @Override
            public void onInterstitialAdShowFailed(String msg) {
                if (navigationAllowed) {
                    navigationAllowed = false;
                    goToSpeedUp();
                }
            }
        };

        InterstitialAds.show(this, "YOUR_INTERSTITIAL_PLACEMENT_ID", adListener, "YOUR_INTERSTITIAL_SCENARIO_ID", false, false);

    }

    private void goToSpeedUp() {
        openSpeedUpAndFinish();
    }

    public final void openSpeedUpAndFinish() {
        // Finishing right after starting the speed-up screen drops this screen from the back
        // stack, so Back from there does not return here.
        SpeedUpActivity.start(this);
        finish();
    }

    public final String formatSpeed(double downloadSpeed) {
        double speedKB, speedMB, speedGB, speedTB;
        DecimalFormat decimalFormat;
        String result;
        // Each unit divides the previous one by 1024, and the checks below pick the largest unit
        // whose value is strictly above 1. For example 800000 gives 781.25 KB and about 0.76 MB,
        // so the result is "781.25 KB/s"; exactly 1024 gives a KB value of 1, which fails the test
        // and prints "1024.00 B/s".
        speedKB = downloadSpeed / 1024;
        speedMB = speedKB / 1024;
        speedGB = speedMB / 1024;
        speedTB = speedGB / 1024;
        decimalFormat = new DecimalFormat("0.00");
        if (speedTB > 1) {
            result = decimalFormat.format(speedTB) + " TB/s";
        } else if (speedGB > 1) {
            result = decimalFormat.format(speedGB) + " GB/s";
        } else if (speedMB > 1) {
            result = decimalFormat.format(speedMB) + " MB/s";
        } else if (speedKB > 1) {
            result = decimalFormat.format(speedKB) + " KB/s";
        } else {
            result = decimalFormat.format(downloadSpeed) + " B/s";
        }
        return result;
    }

    public final int randomPingOffset() {
        Random random = new Random();
        // nextInt(20) yields 0 to 19, the modulo by 6 folds that into 0 to 5, and adding 15 gives
        // 15 to 20; a draw of 13 becomes 13 % 6 = 1, then 16.
        return random.nextInt(20) % (20 - 15 + 1) + 15;
    }


    @SuppressLint("SetTextI18n")
    public final void loadResultData() {
        Intent intent = getIntent();
        double download = intent.getDoubleExtra("KEY_DOWNLOAD", 0);
        double upload = intent.getDoubleExtra("KEY_UPLOAD", 0);
        double ping = intent.getDoubleExtra("KEY_PING", 0);

        // The offset is added on every load, so a missing KEY_PING extra (default 0) still shows a
        // value from 15 to 20.
        double fakePing = ping + randomPingOffset();

        // The int cast drops the fraction before showPingResult widens it back, so 30.9 is judged
        // as 30 and falls in the lowest positive band.
        showPingResult((int) fakePing);
        showDownloadSpeed(download, upload);
        // When the SSID is null or empty the name view is hidden rather than left blank.
        String ssid = WifiUtils.getSsid(this);
        // 网络名称
        if (TextUtils.isEmpty(ssid)) {
            networkSSIDView.setVisibility(View.GONE);
        } else {
            networkSSIDView.setText(ssid);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void showPingResult(double pingValue) {
        String ping;
        // Bands are tested from the top, so a value takes the first threshold it exceeds: above
        // 100, above 50, above 30, above 0, otherwise the last string. The upper two bands set one
        // color and the 30 band sets black; the lowest two leave the text color as it was.
        if (pingValue > 100) {
            ping = getString(2131820851);
            wifiSpeedResultContent.setTextColor(getResources().getColor(2131100120));
        } else if (pingValue > 50) {
            ping = getString(2131820846);
            wifiSpeedResultContent.setTextColor(getResources().getColor(2131100120));
        } else if (pingValue > 30) {
            ping = getString(2131820848);
            wifiSpeedResultContent.setTextColor(getResources().getColor(R.color.black));
        } else if (pingValue > 0) {
            ping = getString(2131820847);
        } else {
            ping = getString(2131820851);
        }
        wifiSpeedResultContent.setText(ping);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
