/*
 * Runs a one-button WiFi speed test and sends clicks on the tool shortcuts to the matching
 * activities. testNow starts a WifiSpeedTester stream and sets the testing flag. Progress and
 * phase results reach onSpeedTestEvent through EventBus on the main thread, which drives the
 * speedometer and value labels and stores each finished phase's number. When the upload phase
 * finishes, the test stops and the result screen opens with the three stored values. stopTest
 * disposes the subscription, restarts the pulsing button animation, clears testing and zeroes the
 * gauge; onPause, the stop dialog, stream errors, the error event and upload completion all call
 * it.
 */
package com.rentaro.lieying.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.battery.BatteryOptimizationActivity;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;
import com.rentaro.lieying.activity.cool.CPUCoolActivity;
import com.rentaro.lieying.activity.permission.SecurityCheckActivity;
import com.rentaro.lieying.activity.virus.VirusScanningActivity;
import com.rentaro.lieying.activity.wifi.SpeedUpActivity;
import com.rentaro.lieying.activity.wifi.WifiSpeedStateResultActivity;
import com.rentaro.lieying.base.BaseFragment;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;
import com.rentaro.lieying.service.SpeedTestService;

import app.dialog.ui.confirm.ConfirmDialogBuilder;
import app.dialog.ui.confirm.type.ButtonType;
import app.dialog.ui.confirm.type.DialogAction;
import app.wifi.core.speed.SpeedTestResult;
import app.wifi.core.speed.SpeedTestType;
import app.wifi.core.speed.WifiSpeedTester;
import app.wifi.core.util.BubbleUtils;
import app.system.IntentUtils;
import app.wifi.core.util.NetworkUtils;
import app.system.SpUtils;
import app.common.base.utils.event.EventMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen with a one-button WiFi speed test and shortcuts to the other tools. Speed-test
 * progress and results reach the screen through onSpeedTestEvent.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Filled by HomeFragment_ViewBinding through ButterKnife's required lookups, which throw if an
     * id is missing, so code running after binding can treat every bound view as non-null.
     */
    @BindView(R.id.ping_value_num_text)
    public TextView pingValueView;

    @BindView(R.id.ping_value_unit_text)
    public TextView pingValueUnitView;

    @BindView(R.id.download_speed_value_text)
    public TextView downloadSpeedValueView;

    @BindView(R.id.upload_speed_value_text)
    public TextView uploadSpeedValueView;

    @BindView(R.id.test_now_btn)
    public Button testNowButton;

    @BindView(R.id.speed_test_view)
    public PointerSpeedometer speedometer;

    @BindView(R.id.bubble_net_text)
    public AppCompatTextView bubbleNetText;

    @BindView(R.id.bubble_text)
    public AppCompatTextView bubbleText;

    @BindView(R.id.bubble_virus)
    public AppCompatImageView bubbleVirus;

    @BindView(R.id.bubble_lock)
    public AppCompatImageView bubbleLock;

    @BindView(R.id.bubble_hand_click)
    public LottieAnimationView bubbleHandClick;

    @BindView(R.id.phone_cool)
    public ImageView phoneCool;

    @BindView(R.id.tv_security_check)
    public AppCompatTextView tvSecurityCheck;

    @BindView(R.id.tv_battery)
    public TextView tvBattery;

    @BindView(R.id.tv_phone_cool)
    public TextView tvPhoneCool;

    /**
     * Log tag used by the speed-test and error logging below.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();


    /**
     * Subscription from the most recent testNow; stopTest disposes it only if it is still live, so
     * disposing twice does nothing.
     */
    public Disposable testDisposable;

    /**
     * The button's endless pulse; set to null by stopTestNowAnimation and recreated by
     * startTestNowAnimation, which runs on init and on every stopTest.
     */
    public Animation testNowAnimation;

    /**
     * Decides what a tap on the test button does: true means ask whether to stop, false means
     * start. testNow sets it and stopTest clears it.
     */
    public boolean testing = false;

    // Ping 测试结果
    public double pingValue;

    // 下载速度测试结果
    public double downloadSpeedValue;

    /**
     * Like the two fields above, this is set only when its phase completes in onSpeedTestEvent.
     * stopTest never resets these fields, so a run that ends early leaves values from an earlier
     * run in place.
     */
    public double uploadSpeedValue;

    /**
     * Only the positive button restarts, through SpeedTestService rather than testNow, so testing
     * and the button text stay as stopTest left them.
     */
    private void handleRetryDialogResult(DialogAction action) {
        if (action == DialogAction.POSITIVE)
            SpeedTestService.start(requireActivity());
    }

    /**
     * Only the negative button stops the run; the positive button just closes the dialog and the
     * test carries on.
     */
    private void handleCancelDialogResult(DialogAction action) {
        if (action == DialogAction.NEGATIVE) {
            // 停止
            stopTest();
        }
    }

    /**
     * Shown when the button is tapped during a test; setCancelable(false) means back or an outside
     * tap cannot close it, so the run ends only through a button.
     */
    public final void showWifiTestDialog() {
        ConfirmDialogBuilder dialog = ConfirmDialogBuilder.create(getString(R.string.wifi_test_dialog_cancel_content));
        dialog.setButtons(ButtonType.BOTH);
        dialog.setPositiveText(getString(R.string.wifi_test_dialog_confirm_text));
        dialog.setNegativeText(getString(R.string.wifi_test_dialog_cancel_text));
        dialog.setCancelable(false);
        dialog.setDismissOnClick(true);
        dialog.setOnActionListener(action -> handleCancelDialogResult(action));
        // Uses the same "WIFI_TEST" tag as the retry dialog in onSpeedTestEvent.
        dialog.build().show(requireActivity().getSupportFragmentManager(), "WIFI_TEST");
    }

    /**
     * Html.fromHtml turns the inline font tag into a coloured span for the last two characters.
     */
    public final void setSecurityCheckText() {
        this.tvSecurityCheck.setText(Html.fromHtml("保卫手机<font color=\"#FF7E3A\">安全</font>"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Registers with EventBus first so speed-test events reach onSpeedTestEvent, then touches
     * testNowButton, the bubbles and tvSecurityCheck, so the views must already be bound.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        startTestNowAnimation();
        // 更新“气泡”可见性
        refreshBubbles();

        onRefresh();
        setSecurityCheckText();
    }


    @OnClick(R.id.tool_one_layout)
    public void dailyBoosterClick() {
        // Stores 0 under this key and hides the bubble at once; whether it shows again is decided
        // by BubbleUtils the next time refreshBubbles runs.
        SpUtils.putLong(requireContext(), "SP_FIRST_DAILY_BOOSTER", 0L);
        bubbleText.setVisibility(View.GONE);
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页每日加速按钮");
        MemoryCleanActivity.start(requireContext());
    }


    public final void showResult() {
        openResultActivity();
    }

    public final void stopTestNowAnimation() {
        if (testNowAnimation != null) {
            testNowAnimation.cancel();
            testNowAnimation = null;
        }
        // 停止SpeedTestButton缩放动画
        if (testNowButton.getAnimation() != null) {
            testNowButton.clearAnimation();
        }
    }

    /**
     * Only ever makes bubbles visible; hiding happens in the click handlers, so a bubble that
     * should disappear stays until its shortcut is tapped.
     */
    public final void updateBubbleVisibility() {
        if (BubbleUtils.shouldShowBoosterBubble(requireContext())) {
            bubbleText.setVisibility(View.VISIBLE);
        }
        if (BubbleUtils.shouldShowNetBubble(requireContext())) {
            bubbleNetText.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.tool_four_layout)
    public void networkBoosterClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页网络加速按钮");
        // The bubble is cleared only after the connectivity check passes, so an offline tap leaves
        // the bubble showing.
        if (NetworkUtils.isConnected(requireActivity())) {
            SpUtils.putLong(requireContext(), "SP_FIRST_NET_SPEED", 0L);
            bubbleNetText.setVisibility(View.GONE);
            SpeedUpActivity.start(requireContext());
        } else {
            Toast.makeText(requireActivity(), "无法使用，请先连接网络或WiFi", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.tool_two_layout)
    public void batterySaverClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页超强省电按钮");
        BatteryOptimizationActivity.start(requireContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any running test when the screen leaves the foreground, so the stream is disposed
        // and the button is back in its start state on return.
        stopTest();
    }

    /**
     * Divides twice by 1024 with truncation and caps the result at 50. Example: 10,485,760 gives
     * 10, and 104,857,600 gives 100, which is capped to 50. Because of truncation, anything under
     * 2 × 1,048,576 falls through to the second branch, which gives whole MB/s or KB/s in the unit
     * of getSpeedUnit: 1,572,864 gives 1 and 102,400 gives 100.
     */
    public final int toSpeedometerValue(double speed) {
        // 转为M
        int value = (int) (speed / 1024.0);
        int mValue = (int) (value / 1024.0);
        if (mValue > 1) {
            return mValue > 50 ? 50 : mValue;
        } else {
            // Reached only when mValue is 0 or 1. A speed just above 1,048,576 returns 1 (MB/s);
            // at exactly 1,048,576 the strict test picks value, 1024 in KB/s, so this branch never
            // returns more than 1024.
            return speed > 1024 * 1024 ? mValue : value;
        }
    }

    /**
     * Compares the exact quotient without truncation, so it agrees with toSpeedometerValue:
     * 1,572,864 gives 1.5, hence MB/s, while exactly 1,048,576 gives 1.0 and stays KB/s.
     */
    public final String getSpeedUnit(double speed) {
        String unit = " KB/s";
        double value = speed / 1024.0;
        value = value / 1024.0;
        if (value > 1) {
            unit = " MB/s";
        }
        return unit;
    }


    /**
     * Number and unit both come from the same raw speed, so the gauge reading and its label always
     * change together.
     */
    public final void updateSpeedometer(double speed) {
        int value = toSpeedometerValue(speed);
        speedometer.speedTo(value);

        String unit = getSpeedUnit(speed);
        speedometer.setUnit(unit);
    }

    // 接收WiFi测速事件
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onSpeedTestEvent(EventMessage message) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly.
        // Every branch except 10022 ignores a message whose pair or either element is null.
        if (message.getType() == 8001) {
            // Ping值
            Pair data = message.getData();
            if (data == null || data.first == null || data.second == null) {
                return;
            }
            // The casts expect an Integer and a Float; any other boxed type throws
            // ClassCastException.
            int index = (int) data.first;
            float pingValue = (float) data.second;

            Log.v(TAG, "正在ping第" + index + "次");
            pingValueView.setText(String.valueOf(pingValue));
            pingValueUnitView.setText("ms");
            // The gauge shows the raw ping in ms and switches its unit; the later download and
            // upload phases set the unit back through updateSpeedometer.
            speedometer.speedTo(pingValue);
            speedometer.setUnit("ms");
        } else if (message.getType() == 8002) {
            // 下载测速
            Pair data = message.getData();
            if (data == null || data.first == null || data.second == null) {
                return;
            }
            // Only the result element is read here; data.first is checked for null but not used.
            SpeedTestResult result = (SpeedTestResult) data.second;
            updateSpeedometer(result.getDownloadSpeed().doubleValue());
            downloadSpeedValueView.setText(result.getDownloadSpeedText());
        } else if (message.getType() == 8005) {
            // 上传测试
            Pair data = message.getData();
            if (data == null || data.first == null || data.second == null) {
                return;
            }
            SpeedTestResult result = (SpeedTestResult) data.second;
            updateSpeedometer(result.getUploadSpeed().doubleValue());
            uploadSpeedValueView.setText(result.getUploadSpeedText());
        } else if (message.getType() == 8003) {
            Pair data = message.getData();
            if (data == null || data.first == null || data.second == null) {
                return;
            }
            // 8003 marks a finished phase; data.first holds the SpeedTestType value that selects
            // which stored field to fill.
            int type = (int) data.first;
            SpeedTestResult result = (SpeedTestResult) data.second;

            // 判断测速类型
            if (type == SpeedTestType.PING.getValue()) {
                pingValue = result.getPing().floatValue();
                Log.v(TAG, "[Ping 测试完成] 转换后数值" + pingValue);
            } else if (type == SpeedTestType.DOWNLOAD.getValue()) {
                downloadSpeedValue = result.getDownloadSpeed().doubleValue();
                Log.v(TAG, "[下载速度测试完成] 转换后数值" + downloadSpeedValue);
            } else if (type == SpeedTestType.UPLOAD.getValue()) {
                uploadSpeedValue = result.getUploadSpeed().doubleValue();
                Log.v(TAG, "[上传速度测试完成] 转换后数值" + uploadSpeedValue);
                // Upload completion ends the run: stopTest resets the button and gauge before the
                // result screen opens, and this is the only place showResult is called.
                stopTest();
                showResult();
            }
        } else if (message.getType() == 8004) {
            Pair data = message.getData();
            if (data == null || data.first == null || data.second == null) {
                return;
            }
            // For 8004 the second element is the error text, which is logged before the retry
            // dialog is shown.
            String errorMessage = (String) data.second;

            // 停止测试
            Log.e(TAG, errorMessage);
            stopTest();
            ConfirmDialogBuilder dialog = ConfirmDialogBuilder.create("当前网络不可用，请稍后重试");
            dialog.setButtons(ButtonType.BOTH);
            dialog.setPositiveText("重试");
            dialog.setNegativeText("取消");
            dialog.setCancelable(false);
            dialog.setDismissOnClick(true);
            dialog.setOnActionListener(action -> handleRetryDialogResult(action));
            // Shares the WIFI_TEST tag with showWifiTestDialog.
            dialog.build().show(requireActivity().getSupportFragmentManager(), "WIFI_TEST");

        } else if (message.getType() == 10022) {
            onRefresh();
        }
    }


    @OnClick(R.id.tool_three_layout)
    public void securityCheckClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页安全检测按钮");
        // Same connectivity gate and toast as networkBoosterClick, with no bubble to clear.
        if (NetworkUtils.isConnected(requireActivity())) {
            SecurityCheckActivity.start(requireContext());
        } else {
            Toast.makeText(requireActivity(), "无法使用，请先连接网络或WiFi", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Completion and onNext callbacks for the tester stream have empty bodies; the UI follows the
     * run only through onSpeedTestEvent.
     */
    public final void onTestCompleted() {
    }


    public final void onTestNext(Void data) {
    }

    /**
     * A stream error puts the screen back in its start state, just like a manual stop.
     */
    public final void onScanError(Throwable throwable) {
        Log.d(TAG, "onScanError: " + throwable.getMessage());
        stopTest();
    }

    public final void onRefresh() {

    }

    @OnClick(R.id.test_now_btn)
    public void testNow() {
        if (testing) {
            // 询问是否停止测试
            PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页WiFi测速的停止测试按钮");
            showWifiTestDialog();
        } else {
            // 开始测试
            PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页WiFi测速的开始测试按钮");
            // Set before subscribing so a second tap while the test is starting asks to stop
            // instead of starting another tester.
            testing = true;
            testNowButton.setText(R.string.stop_scan_text);
            // A new tester is built for each run; observeOn moves its callbacks to the main thread
            // because onScanError calls stopTest, which touches views.
            testDisposable = new WifiSpeedTester(requireActivity()).startTest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTestNext, this::onScanError, this::onTestCompleted);
            // 停止缩放动画并更新状态
            stopTestNowAnimation();
            refreshBubbles();
        }
    }

    public final void startTestNowAnimation() {
        // Shrinks to 80% about the view's centre over 500 ms and reverses endlessly, so one full
        // pulse takes one second.
        testNowAnimation = new ScaleAnimation(
                1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        testNowAnimation.setDuration(500);
        testNowAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        testNowAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        testNowAnimation.setInterpolator(new LinearInterpolator());
        testNowButton.setAnimation(testNowAnimation);
    }

    /**
     * Also runs when no test is active, for example from onPause; it then just rebuilds the
     * animation and resets the button text and gauge.
     */
    public final void stopTest() {
        if (testDisposable != null && !testDisposable.isDisposed()) {
            testDisposable.dispose();
        }
        startTestNowAnimation();
        testing = false;
        testNowButton.setText(R.string.start_scan_text);
        speedometer.speedTo(0);
    }

    public final void openResultActivity() {
        //更新气泡通知
        refreshBubbles();

        // 打开WiFi测速结果界面
        Intent intent = new Intent(requireActivity(), WifiSpeedStateResultActivity.class);
        // The result screen reads these three keys; each value comes from the last finished phase
        // of its kind.
        IntentUtils.putExtraAny(intent, "KEY_PING", pingValue);
        IntentUtils.putExtraAny(intent, "KEY_DOWNLOAD", downloadSpeedValue);
        IntentUtils.putExtraAny(intent, "KEY_UPLOAD", uploadSpeedValue);
        startActivity(intent);
    }

    @OnClick(R.id.tool_five_layout)
    public void virusKillerClick() {
        SpUtils.putLong(requireContext(), "SP_FIRST_VIRUS_KILL", 0L);
        bubbleVirus.setVisibility(View.GONE);
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "首页病毒查杀按钮");
        VirusScanningActivity.start(requireContext());
    }

    /**
     * Delegates to updateBubbleVisibility, so it too only ever shows bubbles.
     */
    public final void refreshBubbles() {
        updateBubbleVisibility();
    }

    @OnClick(R.id.tool_six_layout)
    public void phoneCoolClick() {
        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(), "工具箱手机降温按钮");
        CPUCoolActivity.start(requireContext());
    }
}
