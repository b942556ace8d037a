/*
 * Robolectric tests for the tool chest page and the feature screens it opens. Fake apps are
 * installed with matching storage and usage data, MainActivity is started, and its second pager
 * page is read as the tool chest. Lists are laid out by hand before their rows are read as
 * "title*|" strings. Each feature test waits for the screen's list adapter, reads the summary and
 * rows, presses the action button, then waits for the screen to finish and reads the event type it
 * passes to FinishAnimationActivity.
 */
package com.rentaro.lieying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.activity.MainActivity;
import com.rentaro.lieying.adapter.MainPagerAdapter;
import com.rentaro.lieying.activity.battery.BatteryOptimizationActivity;
import com.rentaro.lieying.activity.clean.CleanActivity;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;
import com.rentaro.lieying.activity.cool.CPUCoolActivity;
import com.rentaro.lieying.activity.finish.FinishAnimationActivity;
import com.rentaro.lieying.activity.manager.AppManagerActivity;
import com.rentaro.lieying.activity.notification.NotificationActivity;
import com.rentaro.lieying.activity.permission.SecurityCheckActivity;
import com.rentaro.lieying.activity.picture.PictureScanningActivity;
import com.rentaro.lieying.activity.video.KSActivity;
import com.rentaro.lieying.activity.video.TikTokActivity;
import com.rentaro.lieying.activity.video.WaterMelonVideoActivity;
import com.rentaro.lieying.activity.virus.VirusScanningActivity;
import com.rentaro.lieying.activity.wifi.SpeedUpActivity;
import com.rentaro.lieying.base.FeatureActivity;
import com.rentaro.lieying.fragment.ToolChestFragment;
import com.rentaro.lieying.service.NotificationCleanListener;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.system.SpUtils;
import app.system.StorageStatsByUid;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageStatsByUid.class)
public class ToolBoxTest {
    private static final long DAY = 86_400_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private ToolChestFragment toolChest;

    private void install(String pkg, int daysAgo, int bytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The uid is derived from bytes, so packages in one test need different byte counts for
        // StorageStatsByUid to map each uid to its own package.
        info.applicationInfo.uid = 10000 + bytes;
        info.applicationInfo.storageUuid = context.getApplicationInfo().storageUuid;
        StorageStats stats = new StorageStats();
        stats.cacheBytes = bytes;
        // Cache and data both get bytes, so the screens show twice the given size: 2500 becomes
        // 5000 B, shown as 5.0 kB.
        stats.dataBytes = bytes;
        shadowOf(context.getSystemService(StorageStatsManager.class)).addStorageStats(info.applicationInfo.storageUuid, pkg, Process.myUserHandle(), stats);
        long used = System.currentTimeMillis() - daysAgo * DAY;
        // The app is installed a day before its last use, so the install time never comes after
        // the usage record.
        info.firstInstallTime = used - DAY;
        shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_YEARLY,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setLastTimeStamp(used).setLastTimeUsed(used).build());
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Only tests that opened MainActivity have one to destroy.
            main.destroy();
        }
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tool chest fragment is taken from pager page 1.
        toolChest = (ToolChestFragment) ((MainPagerAdapter) main.get().mViewPager.getAdapter()).getItem(1);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Runs a second of queued main-thread work first, so pending adapter updates land before
        // the layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(0, 0);
        // A fixed 1000 by 5000 box lets the rows below the first screen be laid out too, so
        // findViewByPosition and getChildAt can reach them.
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private ViewGroup section(int position) {
        // Each call lays the list out again, so a section read after a click reflects the updated
        // marks.
        return (ViewGroup) laidOut(toolChest.toolList).getLayoutManager().findViewByPosition(position);
    }

    private String tools(int position) {
        return ((TextView) section(position).findViewById(R.id.section_title)).getText() + " "
                + rows(section(position).findViewById(R.id.section_tools), false);
    }

    private String click(int position, int tool) {
        ((ViewGroup) section(position).findViewById(R.id.section_tools)).getChildAt(tool).performClick();
        // Returns the simple class name of the next started activity and removes it from the
        // queue.
        return shadowOf(shadowOf(main.get()).getNextStartedActivity()).getIntentClass().getSimpleName();
    }

    @Test
    public void toolBoxOpensTools() {
        startMain();
        // On a first run, the first tool of section 0 and of section 2 carry the today-first mark.
        assertEquals("强力加速 深度清理*|抖音加速|微信专清|QQ专清|", tools(0));
        assertEquals("推荐工具 通知清理*|图片清理|应用管理|", tools(2));

        // Clears activities started during setup, so each click reads its own intent.
        shadowOf(main.get()).clearNextStartedActivities();
        assertEquals("CleanActivity", click(0, 0));
        assertEquals("QQScanActivity", click(0, 3));
        assertEquals("NotificationActivity", click(2, 0));
        // Opening the notification tool removes its mark.
        assertEquals("推荐工具 通知清理|图片清理|应用管理|", tools(2));
        // The listener receiving a posted notification, null here, brings the mark back.
        Robolectric.setupService(NotificationCleanListener.class).onNotificationPosted(null);
        assertEquals("推荐工具 通知清理*|图片清理|应用管理|", tools(2));
    }

    @Test
    public void toolBoxRules() {
        long now = System.currentTimeMillis();
        // Stores first-today as now and the deep-clean first as a day earlier, turns off the MMKV
        // splash feature, and installs one video package used a day ago.
        SpUtils.putLong(context, "SP_FIRST_TODAY", now);
        SpUtils.putLong(context, "SP_FIRST_DEEP_CLEAN", now - DAY);
        MMKV.defaultMMKV().encode("feature_SPLASH", false);
        install("com.smile.gifmaker", 1, 0);
        startMain();
        // With these values the marks are gone, the second tool of section 0 differs from the
        // first test, and section 2 loses its middle tool.
        assertEquals("强力加速 深度清理|快手加速|微信专清|QQ专清|", tools(0));
        assertEquals("推荐工具 通知清理|应用管理|", tools(2));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus a main-looper run, about 3 s, give background
        // work time to post back; the final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends FeatureActivity> T start(Class<T> screen) throws Exception {
        T activity = Robolectric.setupActivity(screen);
        // Rows are read only once the screen has attached an adapter to its list.
        waitFor(() -> activity.itemList.getAdapter() != null);
        return activity;
    }

    private static String summary(FeatureActivity activity) {
        return activity.summaryText.getText().toString();
    }

    private static String rows(FeatureActivity activity) {
        return rows(laidOut(activity.itemList), true);
    }

    /** Each row: title, "*" if marked today-first, text if asked. */
    private static String rows(ViewGroup list, boolean withText) {
        // Rows are joined in child order and each ends with "|", so an empty list gives an empty
        // string.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.row_title)).getText())
                    .append(row.findViewById(R.id.row_mark).getVisibility() == View.VISIBLE ? "*" : "")
                    .append(withText ? " " + ((TextView) row.findViewById(R.id.row_text)).getText() : "").append('|');
        }
        return text.toString();
    }

    /** Waits for the screen to close; the type it handed to the result page. */
    private static String finishType(FeatureActivity activity) throws Exception {
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The result page must be the next started activity, and its type extra tells which
        // feature ran.
        assertEquals(FinishAnimationActivity.class, shadowOf(next).getIntentClass());
        return next.getStringExtra(FinishAnimationActivity.extraKey);
    }

    @Test
    public void speedUpScreens() throws Exception {
        install("com.game", 1, 0);
        // The stored clean time is 31 minutes back, just past a 30-minute window.
        SpUtils.putLong(context, "SP_WATER_MELON_CLEAN_TIME", System.currentTimeMillis() - 31 * 60 * 1000L);
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1,500,000,000 bytes are shown as 1.5 GB, in 1000-based units.
        memory.availMem = 1_500_000_000L;
        shadowOf(manager).setMemoryInfo(memory);
        Object[][] screens = {{MemoryCleanActivity.class, "每日加速", "DAILY_SPEED"},
                {CPUCoolActivity.class, "手机降温", "CPU"}, {BatteryOptimizationActivity.class, "超强省电", "BATTERY"},
                {SpeedUpActivity.class, "网络加速", "NETWORK_SPEED"}, {TikTokActivity.class, "抖音加速", "TIK_TOK"},
                {KSActivity.class, "快手加速", "KS"}, {WaterMelonVideoActivity.class, "西瓜视频加速", "WATER_MELON"}};
        for (Object[] screen : screens) {
            // Every screen in the table is used as a MemoryCleanActivity and shares its title,
            // summary, rows and action.
            MemoryCleanActivity activity = start((Class<? extends MemoryCleanActivity>) screen[0]);
            assertEquals(screen[1], activity.getTitle());
            assertEquals("可用内存 1.5 GB", summary(activity));
            // com.game has 0 bytes, so its row text is empty and only the title and a space
            // remain.
            assertEquals("com.game |", rows(activity));
            activity.actionButton.performClick();
            assertEquals("EVENT_TYPE_" + screen[2], finishType(activity));
            // The action kills com.game's background processes; the shadow keeps the last package
            // killed.
            assertEquals("com.game", shadowOf(manager).getBackgroundPackage());
        }
        // 31 minutes after the previous clean, then within 30:
        assertEquals(false, SpUtils.get(context, "SP_WATER_MELON_30_MINUTE_FLAG", true));
        WaterMelonVideoActivity activity = start(WaterMelonVideoActivity.class);
        activity.actionButton.performClick();
        // finishType is called only to wait for the screen to finish before the flag is read.
        finishType(activity);
        assertEquals(true, SpUtils.get(context, "SP_WATER_MELON_30_MINUTE_FLAG", false));
    }

    @Test
    public void deepClean() throws Exception {
        install("com.small", 2, 1000);
        install("com.big", 3, 2500);
        CleanActivity activity = start(CleanActivity.class);
        // Rows are sorted by size, largest first; each size is cache plus data, 2 × 2500 = 5000 B
        // and 2 × 1000 = 2000 B, in 1000-based units.
        assertEquals("com.big 5.0 kB|com.small 2.0 kB|", rows(activity));
        // The summary is the sum, 5000 + 2000 = 7000 B.
        assertEquals("可清理 7.0 kB", summary(activity));
        activity.actionButton.performClick();
        assertEquals("EVENT_DEEP_CLEAN", finishType(activity));
    }

    @Test
    public void virusScan() throws Exception {
        install("com.game", 1, 0);
        VirusScanningActivity activity = start(VirusScanningActivity.class);
        // No button is pressed: the scan finishes on its own, after which each installed app has a
        // row with a status text.
        assertEquals("EVENT_TYPE_VIRUS", finishType(activity));
        assertTrue(rows(activity).contains("com.game 安全|"));
    }

    @Test
    public void securityCheck() throws Exception {
        SecurityCheckActivity activity = start(SecurityCheckActivity.class);
        // Rows read "title status"; the test fixes only the summary count and the first two rows.
        assertEquals("4 项待优化", summary(activity));
        assertTrue(rows(activity).startsWith("无障碍服务 未开启|通知权限 已开启|"));
        activity.actionButton.performClick();
        assertEquals("EVENT_TYPE_SECURITY_CHECK", finishType(activity));
    }

    @Test
    public void notificationClean() throws Exception {
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        // Without listener access, the button opens the system listener-detail settings instead of
        // cleaning.
        activity.actionButton.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Grants listener access through the secure setting, naming the app's
        // NotificationCleanListener component.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.rentaro.lieying/.service.NotificationCleanListener");
        NotificationCleanListener listener = Robolectric.setupService(NotificationCleanListener.class);
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification("com.chat", 1, new Notification());
        // With access granted, the button clears the one active notification.
        activity.actionButton.performClick();
        listener.onListenerDisconnected();
        assertEquals(0, listener.getActiveNotifications().length);
        // The cleaned count is stored as the string "1".
        assertEquals("1", SpUtils.get(context, "SP_NOTIFICATION_CLEAN_NUM", ""));
        assertEquals("EVENT_TYPE_NOTIFICATION", finishType(activity));
    }

    @Test
    public void appManager() throws Exception {
        install("com.old", 40, 1000);
        install("com.recent", 2, 1500);
        AppManagerActivity activity = start(AppManagerActivity.class);
        // Only com.old, last used 40 days ago, is past 30 days; com.recent at 2 days is left out.
        assertEquals("1 个应用超过30天未使用", summary(activity));
        CharSequence lastUse = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() - 40 * DAY);
        // 2.0 kB is cache plus data, 1000 + 1000 bytes, and the date is the last use formatted as
        // yyyy-MM-dd.
        assertEquals("com.old 2.0 kB · 最近使用 " + lastUse + "|", rows(activity));
        activity.itemList.getChildAt(0).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        // Tapping a row asks the system to uninstall that package through ACTION_DELETE with a
        // package: URI.
        assertEquals(Intent.ACTION_DELETE + " package:com.old", uninstall.getAction() + " " + uninstall.getData());
    }

    @Test
    public void pictureClean() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.png"}) {
            // Each file is ten times its name length, 5 × 10 = 50 bytes, so both rows show 50 B.
            Files.write(new File(pictures, name).toPath(), new byte[name.length() * 10]);
        }
        PictureScanningActivity activity = start(PictureScanningActivity.class);
        assertEquals("图片共 100 B", summary(activity));
        assertEquals("a.jpg 50 B|b.png 50 B|", rows(activity));
        // Tapping a row deletes its file and refreshes both the summary and the list.
        activity.itemList.getChildAt(0).performClick();
        assertTrue(!new File(pictures, "a.jpg").exists());
        assertEquals("图片共 50 B", summary(activity));
        assertEquals("b.png 50 B|", rows(activity));
    }
}
