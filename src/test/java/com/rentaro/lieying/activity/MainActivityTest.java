/*
 * Robolectric tests that start MainActivity and the screens it opens, then check what those
 * screens show and which intents they launch. The helpers work together: start builds an activity,
 * records its controller for teardown and drains the main looper; tap and answer act on views and
 * dialogs; names empties the launched-intent queue into short names in launch order; answerSystem
 * plays back a system permission result. Many tests call names once only to throw away earlier
 * launches before the step they check. MMKV, SpUtils, PrefsHelper and the shadow application keep
 * their state across every activity within one test.
 */
package com.rentaro.lieying.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE;
import static androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.tabs.TabLayout;
import com.mid.ability.extrap.utils.IAccessibilityService;
import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.ads.VerticalNativeActivity;
import com.rentaro.lieying.activity.other.CustomLackPermissionActivity;
import com.rentaro.lieying.activity.other.WebViewActivity;
import com.rentaro.lieying.activity.permission.PermissionActivity;
import com.rentaro.lieying.activity.setting.FeedbackActivity;
import com.rentaro.lieying.activity.setting.SettingActivity;
import com.rentaro.lieying.service.NotificationCleanListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.base.utils.event.EventMessage;
import app.common.util.PrefsHelper;
import app.permission.core.PermissionRequests;
import app.system.DateUtils;
import app.system.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The shared application. Its shadow holds the launched-intent queue, the granted permissions
     * and the installed packages for the whole test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controllers from start, which are destroyed after each test. JUnit makes a new
     * instance for each test, so index 0 is always the first screen that test started.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Joins each tab's custom title text with a trailing '|', so tabs A, B and C give "A|B|C|". It
     * assumes every tab has a custom view holding R.id.tv_title.
     */
    private static String tabTitles(MainActivity activity) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < activity.mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = activity.mTabLayout.getTabAt(i);
            titles.append(((TextView) tab.getCustomView().findViewById(R.id.tv_title)).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void startsWithThreeTabs() {
        // setupActivity runs create, start and resume. The security tab is the last of three, so
        // it is expected at index 2.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("WiFi安全|手机瘦身|安全中心|", tabTitles(activity));
        assertEquals(2, activity.securityTabIndex);
    }

    @Test
    public void newsSwitchAddsTheNewsTab() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        // The flag is written after the first MainActivity is already built. Only the next one is
        // expected to show the news tab, which pushes the security tab from index 2 to 3.
        MMKV.defaultMMKV().encode("feature_NEWS", true);
        first.finish();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("WiFi安全|手机瘦身|热点新闻|安全中心|", tabTitles(activity));
        assertEquals(3, activity.securityTabIndex);
    }

    @After
    public void destroyScreens() {
        // Destroys every screen made by start. Activities made by setupActivity are not in this
        // list.
        screens.forEach(ActivityController::destroy);
    }

    /**
     * setup runs the lifecycle up to resume. The idle that follows lets work posted during
     * start-up, such as dialogs or launches, run before the caller looks.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /**
     * A null function is still put into the extra, which gives a start with no shortcut.
     */
    private MainActivity main(String function) {
        return start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("FUNCTION_TYPE", function));
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks at once, then drains the looper so any launch the click queues can be seen.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Removes and returns the newest intent from the application's launch queue, or null once the
     * queue is empty. Every call uses up one entry.
     */
    private Intent last() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Empties the launch queue. Each intent is named by its component's class, or by its action
     * when it has no component, cut after the last dot. last returns the newest first, so
     * prepending restores launch order: launches of a.B then c.D give "B D ". An empty queue gives
     * "".
     */
    private String names() {
        String names = "";
        for (Intent intent; (intent = last()) != null; ) {
            String name = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
            names = name.substring(name.lastIndexOf('.') + 1) + " " + names;
        }
        return names;
    }

    /**
     * Clicks the given button on the newest dialog, which must be an AlertDialog.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /**
     * Grants only the listed permissions app-wide, then delivers the result of the last permission
     * request to the activity. The result array is new int[n], all zeros, which is
     * PERMISSION_GRANTED for every asked name. The app-level grant from the first step is
     * therefore what permission checks report afterwards, and with no names nothing is granted.
     */
    private void answerSystem(Activity activity, String... granted) {
        shadowOf(app).grantPermissions(granted);
        // Reads the names from the activity's latest request, so the activity must have made a
        // request first.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(asked), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        idle();
    }

    /** Tab icons (* selected colour, ! red dot), then the top image. */
    private static String look(MainActivity activity) {
        // For each tab, adds its icon name, then '*' when its title colour equals colorPrimary,
        // then '!' when the red bubble is visible, then a space. The top image name ends the
        // string.
        String look = "";
        for (int i = 0; i < activity.mTabLayout.getTabCount(); i++) {
            View tab = activity.mTabLayout.getTabAt(i).getCustomView();
            int color = ((TextView) tab.findViewById(R.id.tv_title)).getCurrentTextColor();
            look += image(tab.findViewById(R.id.iv_icon)) + (color == activity.getColor(R.color.colorPrimary) ? "*" : "")
                    + (tab.findViewById(R.id.tab_red_bubble).getVisibility() == View.VISIBLE ? "! " : " ");
        }
        return look + image(activity.mainTop);
    }

    /**
     * Returns the name of the resource that an ImageView's drawable was created from, using the
     * shadow's recorded resource id, for example "top_default_bg".
     */
    private static String image(ImageView view) {
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /**
     * Taps the three agreement links in turn. Each launch is read right after its tap, cut down to
     * the URL's file name and the page title, and joined with '|'.
     */
    private String terms(MainActivity activity) {
        String pages = "";
        for (int item : new int[]{R.id.tvPrivacy, R.id.tvRight, R.id.tvQuanyi}) {
            tap(activity, item);
            Intent page = last();
            pages += page.getStringExtra("url").replaceAll(".*/", "") + " " + page.getStringExtra("title") + "|";
        }
        return pages;
    }

    /**
     * With the privacy switch off, permissions are requested at start. With it on, a consent
     * dialog comes first. Declining asks for nothing and opens SecurityCheckActivity. Agreeing
     * asks the system, and when only storage is granted the app then opens
     * CustomLackPermissionActivity after the system request.
     */
    @Test
    public void startUpAsksPrivacyConsentFirst() {
        MMKV.defaultMMKV().encode("feature_PRIVACY_POLICY", false);
        assertNotNull(shadowOf(main(null)).getLastRequestedPermission());
        MMKV.defaultMMKV().encode("feature_PRIVACY_POLICY", true);
        MainActivity declined = main(null);
        // Throws away the launches from the first start, so only the launch caused by declining is
        // counted.
        names();
        answer(BUTTON_NEGATIVE);
        assertNull(shadowOf(declined).getLastRequestedPermission());
        assertEquals("SecurityCheckActivity ", names());

        MainActivity agreed = main(null);
        answer(BUTTON_POSITIVE);
        answerSystem(agreed, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        assertTrue(names().endsWith("REQUEST_PERMISSIONS CustomLackPermissionActivity "));

        // Storage is still granted from the earlier answer, so this start ends with every asked
        // permission granted.
        answerSystem(main(null), READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Clearing the stored agreement brings the consent dialog back. The CoreAdSdk log grows
        // from 1 to 2 only when the dialog is accepted, and no permission is requested because all
        // are already held.
        PrefsHelper.putBoolean("SP_PRIVACY_AGREE", false);
        MainActivity granted = main(null);
        assertEquals(1, ShadowLog.getLogsForTag("CoreAdSdk").size());
        answer(BUTTON_POSITIVE);
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(2, ShadowLog.getLogsForTag("CoreAdSdk").size());
    }

    /**
     * In the first request, READ_PHONE_STATE has a rationale and requestAgain repeats the system
     * request after the first denial. The second denial shows the settings hint, and its positive
     * button opens the app details settings; onDenied gets both names once. In the second request,
     * a denial opens the given lack activity, which lists the missing permission and links to
     * settings for this package.
     */
    @Test
    public void permissionBuilderBranches() {
        SettingActivity host = start(SettingActivity.class, null);
        List<String> denials = new ArrayList<>();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        PermissionRequests.with(host).permissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION).requestAgain(true)
                .showSettingsHint(true).onDenied(denied -> denials.add(denied.toString())).request();
        // Each answer grants nothing, so both asked permissions are denied twice.
        answerSystem(host);
        answerSystem(host);
        answer(BUTTON_POSITIVE);
        assertEquals("[[" + READ_PHONE_STATE + ", " + ACCESS_FINE_LOCATION + "]] "
                + "REQUEST_PERMISSIONS REQUEST_PERMISSIONS APPLICATION_DETAILS_SETTINGS ", denials + " " + names());
        PermissionRequests.with(host).permissions(READ_PHONE_STATE).showSettingsHint(true)
                .lackPermissionActivity(CustomLackPermissionActivity.class).request();
        answerSystem(host);
        // Builds the lack screen from the intent the denial launched, so it sees the same extras.
        Activity lack = start(CustomLackPermissionActivity.class, last());
        assertEquals(READ_PHONE_STATE, ((TextView) lack.findViewById(R.id.tv_lack_permissions)).getText().toString());
        tap(lack, R.id.btn_lack_settings);
        assertEquals("package:com.rentaro.lieying", last().getDataString());
    }

    @Test
    public void startUpDailyKeysAndShortcuts() {
        // The first start, with the notification listener not enabled, is expected to launch the
        // listener settings.
        main(null);
        assertTrue(names().contains("NOTIFICATION_LISTENER"));
        // Keeps the stored first-day stamp so it can be moved back one day further down.
        long today = (Long) SpUtils.get(app, "SP_FIRST_TODAY", 0L);
        SpUtils.put(app, "SP_FIRST_DAILY_BOOSTER", 0L);
        // Enabling the listener in secure settings stops the settings launch. The test then
        // expects one rebind request, and the booster key to still hold 0; the default of 1L in
        // the get shows the key exists.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCleanListener.class).flattenToString());
        main(null);
        assertEquals("", names());
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount());
        assertEquals(0L, SpUtils.get(app, "SP_FIRST_DAILY_BOOSTER", 1L));
        // 86,400,000 ms is 24 hours, so the first-day stamp now lies one day earlier.
        SpUtils.put(app, "SP_FIRST_TODAY", today - 86_400_000L);
        PackageInfo kuaishou = new PackageInfo();
        kuaishou.packageName = "com.smile.gifmaker";
        // With this package installed and the day moved back, the VIDEO_CLEAN shortcut is expected
        // to open KSActivity, stamp the daily booster with today's time and set SP_FIRST_INTER to
        // 3.
        shadowOf(app.getPackageManager()).installPackage(kuaishou);
        main("VIDEO_CLEAN");
        assertEquals("KSActivity ", names());
        assertTrue(DateUtils.isToday((Long) SpUtils.get(app, "SP_FIRST_DAILY_BOOSTER", 0L)));
        assertEquals(3, SpUtils.get(app, "SP_FIRST_INTER", 0));
    }

    @Test
    public void tabsAndTheirRedDot() {
        MainActivity activity = main(null);
        // Throws away the start-up launches, so the launch from switching tabs is counted on its
        // own.
        names();
        // The starting state: tab 0 selected, a red dot on the security tab, and the default top
        // image.
        assertEquals("home_selected_icon_1* home_icon_2 home_icon_4! top_default_bg", look(activity));
        // Selecting the security tab swaps both icons, shows the unsafe top image and logs an
        // interstitial request whose placement ends with tab_2.
        activity.mTabLayout.getTabAt(2).select();
        assertEquals("home_icon_1 home_icon_2 home_selected_icon_4* top_unsafe_bg", look(activity));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAds").toString().contains("b6180ef04efe05/tab_2"));
        // Going back to tab 0 leaves the dot off and launches VerticalNativeActivity.
        activity.mTabLayout.getTabAt(0).select();
        assertEquals("home_selected_icon_1* home_icon_2 home_icon_4 top_default_bg", look(activity));
        assertEquals("VerticalNativeActivity ", names());
        // When started without extras, VerticalNativeActivity finishes at once.
        assertTrue(start(VerticalNativeActivity.class, null).isFinishing());
        assertTrue(look(main(null)).contains(" home_icon_4 "));
        // A red-circle stamp 30 minutes old (1,800,000 ms) is expected to bring the dot back on
        // the next start.
        SpUtils.put(app, "SP_MAIN_RED_CIRCLE", System.currentTimeMillis() - 30 * 60_000L);
        assertTrue(look(main(null)).contains(" home_icon_4! "));
    }

    @Test
    public void backAndEvents() {
        // From tab 1, the first back returns to page 0 and keeps the activity open. The second
        // back, on page 0, finishes it.
        MainActivity activity = main(null);
        activity.mTabLayout.getTabAt(1).select();
        // Each round sends a full down and up pair. The check at the top of the loop proves the
        // activity was still open before that round.
        for (int i = 0; i < 2; i++) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(0, activity.mViewPager.getCurrentItem());
        }
        assertTrue(activity.isFinishing());
        names();
        // Event 1011 is expected to launch VerticalNativeActivity even after the activity has
        // begun finishing.
        EventBus.getDefault().post(new EventMessage<>(1011, null));
        assertEquals("VerticalNativeActivity ", names());
        activity.mTabLayout.getTabAt(2).select();
        SpUtils.put(app, "SP_SECURITY_CENTER_STATUS", true);
        // With the stored status true, event 1012 is expected to switch the top image to the safe
        // one.
        EventBus.getDefault().post(new EventMessage<>(1012, null));
        assertTrue(look(activity).endsWith("top_safe_bg"));
    }

    @Test
    public void drawerOpensItsScreens() {
        MainActivity activity = main(null);
        names();
        tap(activity, R.id.ivLeftMenu);
        // The drawer slides open over time. Moving the looper one second and then calling
        // computeScroll lets the drag settle, so isDrawerOpen reports true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The about item is expected to open FeedbackActivity and the system setting item
        // SettingActivity, in that order.
        tap(activity, R.id.tvAbout);
        tap(activity, R.id.llSystemSetting);
        assertEquals("FeedbackActivity SettingActivity ", names());
        tap(activity, R.id.tvPrivacy);
        // Builds the page from the privacy link's intent, then checks its title and the file name
        // of the URL it loaded.
        Activity page = start(WebViewActivity.class, last());
        assertEquals("隐私权政策privacypolicy.html",
                page.getTitle() + shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().replaceAll(".*/", ""));
        // Writing the CHANNEL meta-data into the package's own info makes every link's file name
        // start with the channel value, as the expected string shows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "huawei");
        assertEquals("huaweiprivacypolicy.html 隐私权政策|huaweiuser.html 用户协议|huaweirights.html 权益服务协议|",
                terms(activity));

        Activity feedback = start(FeedbackActivity.class, null);
        // Sending empty feedback only shows a toast.
        tap(feedback, R.id.btn_feedback_send);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("卡顿");
        tap(feedback, R.id.btn_feedback_send);
        // The launched intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does,
        // with the typed text as EXTRA_TEXT.
        Intent send = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "卡顿", send.getAction() + send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("当前版本 1.0.0", ((TextView) start(SettingActivity.class, null).findViewById(R.id.tv_setting_version)).getText());
    }

    @Test
    public void securityCenterChecksAndStatus() {
        // The stored status starts true. Opening the security tab with accessibility off is
        // expected to rewrite it to false and show the unsafe image.
        SpUtils.put(app, "SP_SECURITY_CENTER_STATUS", true);
        MainActivity activity = main(null);
        activity.mTabLayout.getTabAt(2).select();
        TextView title = activity.findViewById(R.id.tv_check_title);
        assertEquals("无障碍服务未开启 false", title.getText() + "" + ((TextView) activity.findViewById(R.id.tv_check_state)).getText()
                + " " + SpUtils.get(app, "SP_SECURITY_CENTER_STATUS", true));
        assertTrue(look(activity).endsWith("unsafe_bg"));
        // Throws away earlier launches. The check row's parent then opens accessibility settings,
        // and the animation opens PermissionActivity.
        names();
        ((View) title.getParent()).performClick();
        tap(activity, R.id.permission_lottie);
        assertEquals("ACCESSIBILITY_SETTINGS PermissionActivity ", names());

        // Passes every check: accessibility service enabled, storage granted, battery optimisation
        // ignored and overlays allowed. Notifications stay disabled, and the result is still
        // expected to be safe.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, IAccessibilityService.class).flattenToString());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Starting PermissionActivity is enough for the MainActivity that is still running to show
        // the safe image.
        start(PermissionActivity.class, null);
        assertTrue(look(activity).endsWith("top_safe_bg"));
        // Running this test's MainActivity through stop and start again is expected to hide the
        // permission animation.
        screens.get(0).pause().stop().restart().start();
        assertEquals(View.GONE, activity.permissionLottie.getVisibility());
    }
}
