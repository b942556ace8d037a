/*
 * Robolectric tests for the Wi-Fi speed test on the home page, the speed-test scanner and the
 * result screen. A local SpeedTestServer with a fixed reply delay is started, and its URL is
 * stored under the tester's preference key. Home buttons or dialog buttons are then tapped while
 * real time passes and the main looper is advanced in 20 ms steps, since the measurement runs on
 * other threads and posts back. Progress is checked through the EventBus events this class
 * subscribes to, and outcomes through the next started activity and the values the home fragment
 * and result screen show.
 */
package com.rentaro.lieying;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rentaro.lieying.activity.MainActivity;
import com.rentaro.lieying.adapter.MainPagerAdapter;
import com.rentaro.lieying.activity.wifi.WifiSpeedScannerActivity;
import com.rentaro.lieying.activity.wifi.WifiSpeedStateResultActivity;
import com.rentaro.lieying.fragment.HomeFragment;
import com.rentaro.lieying.service.SpeedTestService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.base.utils.event.EventMessage;
import app.system.SpUtils;
import app.wifi.core.speed.WifiSpeedTester;
import speedtest.server.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * A StringBuffer, since events may be delivered on threads other than the test's.
     */
    private final StringBuffer events = new StringBuffer();
    private SpeedTestServer server;
    private ActivityController<? extends Activity> controller;
    private HomeFragment home;

    @After
    public void stop() {
        // Every test starts an activity, so controller is set; the server is stopped only if one
        // was started.
        controller.destroy();
        if (server != null) {
            server.stop();
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Records each event as type:first of its data, ending with a comma.
        events.append(message.getType()).append(':').append(message.getData().first).append(',');
    }

    private void useServer(long latencyMillis) throws Exception {
        server = SpeedTestServer.start(latencyMillis);
        // Points the tester at this local server.
        SpUtils.put(context, WifiSpeedTester.SP_SPEED_TEST_SERVER, server.getUrl());
    }

    /** Idles the main looper once, then until done or millis pass. */
    private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Advances the main looper 20 ms and sleeps 20 ms so background threads can progress;
            // even with millis 0, one round still runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private String started(long millis, String positiveExtra) throws InterruptedException {
        idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null, millis);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // When an extra is named, the intent must carry it with a value above 0.
        assertTrue(positiveExtra == null || intent.getDoubleExtra(positiveExtra, 0) > 0);
        // Returns the class name after its last dot, or null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        controller = Robolectric.buildActivity(type, intent).setup();
        return type.cast(controller.get());
    }

    private void startHome() {
        home = (HomeFragment) ((MainPagerAdapter) start(MainActivity.class, null).mViewPager.getAdapter()).getItem(0);
        // Clears activities started while the main screen set up, so later checks see only what
        // taps open.
        shadowOf(controller.get()).clearNextStartedActivities();
    }

    private String tap(int id, int dialogButton) throws InterruptedException {
        // A dialogButton of 0 means tapping a view on the home page; any other value taps that
        // button of the dialog tagged WIFI_TEST.
        if (dialogButton == 0) {
            home.requireView().findViewById(id).performClick();
        } else {
            DialogFragment dialog = (DialogFragment) home.getParentFragmentManager().findFragmentByTag("WIFI_TEST");
            ((AlertDialog) dialog.getDialog()).getButton(dialogButton).performClick();
        }
        // Always lets 100 ms pass before the button label is read.
        idleUntil(() -> false, 100);
        return home.testNowButton.getText().toString();
    }

    @Test
    public void homeTestNowMeasuresShowsProgressAndOpensTheResult() throws Exception {
        useServer(100);
        startHome();
        EventBus.getDefault().register(this);
        // A running test switches the button to its stop label.
        assertEquals("停止测速", tap(R.id.test_now_btn, 0));
        // Waits up to 20 s for the result screen, whose download extra must be above 0.
        assertEquals("WifiSpeedStateResultActivity", started(20000, "KEY_DOWNLOAD"));
        EventBus.getDefault().unregister(this);
        // type:first of each event; the last download progress counts all 8 MiB.
        assertTrue(events.toString().matches("8001:1,8001:2,8001:3,8001:4,8003:0,"
                + "(8002:\\d+,)*8002:8388608,8003:1,(8005:\\d+,)+8003:2,"));
        // Each reply waits 100 ms, so each ping and the 8 MiB took at least that long.
        assertTrue(home.downloadSpeedValue > 0 && home.downloadSpeedValue <= 8388608 / 0.1);
        // The ping shown is at least the 100 ms reply delay.
        assertTrue(Float.parseFloat(home.pingValueView.getText().toString()) >= 100);
        // Both speeds are shown with a unit ending in B/s.
        assertTrue((home.downloadSpeedValueView.getText() + " " + home.uploadSpeedValueView.getText()).matches(".+B/s .+B/s"));
    }

    @Test
    public void homeTapDuringATestAsksAndStoppingEndsIt() throws Exception {
        // One-second replies keep the test running while the stop dialog is handled.
        useServer(1000);
        startHome();
        tap(R.id.test_now_btn, 0);
        // Tapping during a running test leaves the label as it is and opens the WIFI_TEST dialog.
        assertEquals("停止测速", tap(R.id.test_now_btn, 0));
        // The dialog's negative button stops the test, and the label returns to the start label.
        assertEquals("立即测速", tap(0, AlertDialog.BUTTON_NEGATIVE));
        // Replies take 1 s: a test left running would show another ping or the result.
        CharSequence ping = home.pingValueView.getText();
        assertNull(started(2500, null));
        // The ping text is read before the wait and must not change.
        assertEquals(ping, home.pingValueView.getText());
    }

    @Test
    public void homeUnreachableServerOffersARetryThroughTheService() throws Exception {
        useServer(0);
        // The server is stopped at once, so its stored URL can no longer be reached and the test
        // fails.
        server.stop();
        startHome();
        tap(R.id.test_now_btn, 0);
        // Waits up to 20 s for the retry dialog to appear.
        idleUntil(() -> home.getParentFragmentManager().findFragmentByTag("WIFI_TEST") != null, 20000);
        // A new server and URL are stored before the retry, so the retried test can succeed.
        useServer(0);
        assertEquals("立即测速", tap(0, AlertDialog.BUTTON_POSITIVE));
        Intent service = shadowOf(context).getNextStartedService();
        // Robolectric only records the started service, so the test creates it and runs its start
        // command by hand.
        Robolectric.buildService(SpeedTestService.class, service).create().startCommand(0, 1);
        // The retry through the service still opens the result screen, with an upload value above
        // 0.
        assertEquals("WifiSpeedStateResultActivity", started(20000, "KEY_UPLOAD"));
    }

    @Test
    public void homeToolsClearTheirBubblesAndNeedAConnection() throws Exception {
        // Setting both first-time keys to now makes the two bubbles visible; VISIBLE is 0.
        SpUtils.putLong(context, "SP_FIRST_DAILY_BOOSTER", System.currentTimeMillis());
        SpUtils.putLong(context, "SP_FIRST_NET_SPEED", System.currentTimeMillis());
        startHome();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        var network = connectivity.getActiveNetworkInfo();
        // With no active network, tools four and three each show a toast and open nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(R.id.tool_four_layout, 0);
        tap(R.id.tool_three_layout, 0);
        assertEquals("2 无法使用，请先连接网络或WiFi", ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
        assertNull(started(0, null));
        // 0 + 0: both bubbles are still visible after the refused taps.
        assertEquals(0, home.bubbleText.getVisibility() + home.bubbleNetText.getVisibility());
        // Restores the saved network, so the six taps below can open their screens.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        String screens = "";
        for (int id : new int[]{R.id.tool_one_layout, R.id.tool_four_layout, R.id.tool_three_layout,
                R.id.tool_two_layout, R.id.tool_five_layout, R.id.tool_six_layout}) {
            tap(id, 0);
            // Each tap has already idled 100 ms, and started(0, null) runs one more round and
            // reads the screen it opened.
            screens += started(0, null) + " ";
        }
        assertEquals("MemoryCleanActivity SpeedUpActivity SecurityCheckActivity BatteryOptimizationActivity "
                + "VirusScanningActivity CPUCoolActivity ", screens);
        // Both bubbles gone (8 each), both keys 0.
        assertEquals(16L, home.bubbleText.getVisibility() + home.bubbleNetText.getVisibility()
                + (Long) SpUtils.get(context, "SP_FIRST_DAILY_BOOSTER", 1L) + (Long) SpUtils.get(context, "SP_FIRST_NET_SPEED", 1L));
    }

    /**
     * Opens the result screen directly with a 10 ms ping and the given download speed.
     */
    private WifiSpeedStateResultActivity result(double download) {
        return start(WifiSpeedStateResultActivity.class, new Intent(context, WifiSpeedStateResultActivity.class)
                .putExtra("KEY_PING", 10.0).putExtra("KEY_DOWNLOAD", download));
    }

    private static String shown(WifiSpeedStateResultActivity activity) {
        // Joins the grade text, its colour in hex, the speed text, the progress view's curIndex
        // field, and the SSID text followed by its visibility.
        return activity.wifiSpeedResultContent.getText() + " " + Integer.toHexString(activity.wifiSpeedResultContent.getCurrentTextColor())
                + " " + activity.wifiSpeedResultValue.getText() + " " + ReflectionHelpers.getField(activity.pbVideoSpeedResult, "curIndex")
                + " " + activity.networkSSIDView.getText() + activity.networkSSIDView.getVisibility();
    }

    @Test
    public void resultShowsTheTestAndGoesThroughTheAdToSpeedUp() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // A connected Wi-Fi with this SSID is shown, so the SSID view is visible (0).
        shadowOf(wifi).setSSID("HomeWiFi");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        WifiSpeedStateResultActivity activity = result(3145728.0);
        // 10 + the offset 15..20: excellent, in the view's own colour.
        assertEquals("网络极佳 ff43a047 下载速度 3.00 MB/s 3 HomeWiFi0", shown(activity));
        // The download speed is cached as an int number of bytes per second.
        assertEquals(3145728, SpUtils.get(context, "SP_CACHE_DOWNLOAD_SPEED", 0));
        activity.btnVideoDelaySpeedUp.performClick();
        assertEquals("SpeedUpActivity", started(0, null));
        // Going on to SpeedUpActivity also finishes the result screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedsAreFormattedAndPingIsGraded() {
        WifiSpeedStateResultActivity activity = result(600 * 1024.0);
        // 600 × 1024 B/s is shown as 600.00 KB/s in 1024-based units, at curIndex 1; with no Wi-Fi
        // connection the SSID text is empty and its view is gone (8).
        assertEquals("网络极佳 ff43a047 下载速度 600.00 KB/s 1 8", shown(activity));
        // 1.5 × 1024³ gives 1.50 GB/s, and 2 × 1024⁴ gives 2.00 TB/s.
        assertEquals("1.50 GB/s", activity.formatSpeed(1.5 * 1024 * 1024 * 1024));
        assertEquals("2.00 TB/s", activity.formatSpeed(2.0 * 1024 * 1024 * 1024 * 1024));
        String grades = "";
        for (double ping : new double[]{120, 60, 40, 0}) {
            // Pings of 120, 60, 40 and 0 give four label-and-colour pairs; 0 gets the same label
            // as 120 but a different colour.
            activity.showPingResult(ping);
            grades += activity.wifiSpeedResultContent.getText() + Integer.toHexString(activity.wifiSpeedResultContent.getCurrentTextColor()) + " ";
        }
        assertEquals("网络较差ffe53935 网络一般ffe53935 网络良好ff000000 网络较差ff000000 ", grades);
        // A new fragment that was never attached is used for the two speed conversions: 100 × 1024
        // B/s reads 100 KB/s.
        home = new HomeFragment();
        assertEquals("100 KB/s", home.toSpeedometerValue(100 * 1024) + home.getSpeedUnit(100 * 1024));
    }

    @Test
    public void scannerRunsTheTestShowingProgressThenOpensTheResult() throws Exception {
        useServer(50);
        // The FUNCTION_TYPE extra makes MainActivity start the scanner among other activities, and
        // the loop skips intents until it reaches the scanner's.
        start(MainActivity.class, new Intent(context, MainActivity.class).putExtra("FUNCTION_TYPE", "WIFI_ACCELERATION"));
        Intent opened;
        do {
            opened = shadowOf(controller.get()).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals(WifiSpeedScannerActivity.class.getName()));
        shadowOf(controller.get()).clearNextStartedActivities();
        // The scanner is built by hand from the intent MainActivity produced.
        ActivityController<WifiSpeedScannerActivity> scanner = Robolectric.buildActivity(WifiSpeedScannerActivity.class, opened).setup();
        // Started activities are read through the main activity's shadow, which also sees what the
        // scanner starts.
        idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null, 20000);
        Intent result = shadowOf(controller.get()).getNextStartedActivity();
        // Another 500 ms must pass with no second result screen.
        idleUntil(() -> false, 500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(scanner.get().isFinishing());
        // The last progress text begins with the upload-phase label.
        assertTrue(scanner.get().<TextView>findViewById(R.id.tv_speed_scanner_progress).getText().toString().startsWith("正在测试上传"));
        scanner.destroy();
        assertEquals(WifiSpeedStateResultActivity.class.getName(), result.getComponent().getClassName());
        // With 50 ms replies the ping is at least 50, and both speeds are above 0.
        assertTrue(result.getDoubleExtra("KEY_PING", 0) >= 50 && result.getDoubleExtra("KEY_DOWNLOAD", 0) > 0
                && result.getDoubleExtra("KEY_UPLOAD", 0) > 0);
    }
}
