/*
 * Robolectric tests of the result flow. FinishAnimationActivity plays an animation and then
 * launches FinishActivity with the result type; FinishActivity shows titles and suggestion entries
 * that open other screens. Each test launches through the static launch methods, then builds the
 * activity from the intent left in the application's launch queue. Controllers are kept and
 * destroyed in tearDown. Results are read from views, from launched intents and from EventBus
 * events this class subscribes to.
 */
package com.rentaro.lieying.activity.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.rentaro.lieying.R;
import com.rentaro.lieying.model.FinishModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.base.utils.event.EventMessage;
import app.system.SpUtils;
import lib.app.core.util.FinishModelHelper;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {
    /**
     * The small title shared by types that have nothing extra to report.
     */
    private static final String BEST = "您的手机已达到最佳状态";
    /** Each result type, the entry it leaves out, its app name, big title and small title. */
    private static final String[][] TYPES = {
            {"EVENT_DEEP_CLEAN", "CLEAN", "深度清理", "加速完成", BEST},
            {"EVENT_TYPE_SECURITY_CHECK", "SECURITY_CHECK", "安全检测", "检测完成", "建议优化以下功能"},
            {"EVENT_TYPE_NETWORK_SPEED", "WIFI", "网络加速", "网速提升(1[5-9]|2[0-9]|30)%", BEST},
            {"EVENT_TYPE_BATTERY", "BATTERY", "超强省电", "已延长续航[12][0-9]分钟", BEST},
            {"EVENT_TYPE_CPU", "CPU", "手机降温", "降温完成", BEST},
            {"EVENT_TYPE_DAILY_SPEED", "SPEED", "每日加速", "已释放0.B内存", BEST},
            {"EVENT_TYPE_TIK_TOK", "TIKTOK", "抖音加速", "加速完成", BEST},
            {"EVENT_TYPE_KS", "KS", "快手加速", "加速完成", BEST},
            {"EVENT_TYPE_NOTIFICATION", "NOTIFY", "通知清理", "清理完成", "已清理7条通知"},
            {"EVENT_TYPE_VIRUS", "VIRUS", "病毒查杀", "未发现风险", "建议优化以下功能"},
            {"EVENT_TYPE_WATER_MELON", "WATER_CLEAN", "西瓜视频加速", "这里很干净！看看其他功能", BEST}};
    /**
     * The application whose shadow queue receives the intents from the static launch methods.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Types of the EventBus messages received while this instance is registered. Only one test
     * registers it.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this for every EventMessage posted while the test is registered. It keeps
     * only the type, in the order messages arrive.
     */
    @Subscribe
    public void onEvent(EventMessage<?, ?> message) {
        events.add(message.getType());
    }

    @Before
    public void setUp() {
        // Lottie plays only in a visible window.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @After
    public void tearDown() {
        // Undoes the property from setUp and unregisters, even in tests that never registered,
        // then destroys every activity that was built.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        EventBus.getDefault().unregister(this);
        controllers.forEach(ActivityController::destroy);
    }

    /** Builds the activity that the last launch asked for. */
    private <T extends Activity> T started(Class<T> type) {
        // Takes the newest launch from the application queue, runs it up to resume with that
        // intent, and keeps its controller for tearDown.
        controllers.add(Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup());
        return type.cast(controllers.get(controllers.size() - 1).get());
    }

    private FinishActivity start(String type) {
        // Launches through FinishActivity's own entry point, so the test gets the same extras a
        // real caller sets.
        FinishActivity.launch(app, type);
        return started(FinishActivity.class);
    }

    private static String next(Activity activity) {
        // The looper runs as after a real tap, which also lets ButterKnife take clicks again.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the component name relative to the package, for example
        // ".activity.clean.CleanActivity".
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void animationEndOpensTheResultPageWithTheType() throws InterruptedException {
        FinishAnimationActivity.launch(app, "EVENT_TYPE_VIRUS");
        FinishAnimationActivity activity = started(FinishAnimationActivity.class);
        // Lottie loads the composition on its own thread, then plays it.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            // Runs at most 200 rounds of 10 ms real sleep, about 2 s in all. Each round also moves
            // the looper 100 ms of simulated time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The loop ends once the activity finishes. The newest launch must then be FinishActivity,
        // carrying the type as FINISH_TYPE.
        var intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("EVENT_TYPE_VIRUS", intent.getStringExtra("FINISH_TYPE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheResultAndOpensTheChosenSuggestion() {
        // For the CPU result, the left half suggests daily speed-up and no ad view is added. The
        // right half opens CleanActivity, and the first list row opens VirusScanningActivity and
        // closes the result page.
        FinishActivity activity = start("EVENT_TYPE_CPU");
        assertEquals("每日加速", activity.halvesLeftTitle.getText().toString());
        assertEquals(0, activity.adsLayout.getChildCount());
        activity.halvesRightContent.performClick();
        assertEquals(".activity.clean.CleanActivity", next(activity));
        activity.recyclerView.getChildAt(0).performClick();
        assertEquals(".activity.virus.VirusScanningActivity", next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndTheBackArrowPostEvent1011() {
        FinishAnimationActivity.launch(app, "EVENT_TYPE_KS");
        FinishAnimationActivity animation = started(FinishAnimationActivity.class);
        FinishActivity activity = start("EVENT_TYPE_KS");
        // Registers only after both screens are built, so only the three back actions are counted.
        // Each is expected to post 1011 and finish its screen.
        EventBus.getDefault().register(this);
        animation.onBackPressed();
        activity.findViewById(R.id.iv_back).performClick();
        activity.onBackPressed();
        assertEquals(List.of(1011, 1011, 1011), events);
        assertTrue(animation.isFinishing() && activity.isFinishing());
    }

    @Test
    public void eachTypeShowsItsTitlesAndLeavesOutItsFeature() {
        // The stored count feeds the small title of the notification type. The 30-minute flag, set
        // to true, selects the other big title for the water-melon type.
        SpUtils.put(app, "SP_NOTIFICATION_CLEAN_NUM", "7");
        SpUtils.put(app, "SP_WATER_MELON_30_MINUTE_FLAG", true);
        for (String[] type : TYPES) {
            FinishActivity activity = start(type[0]);
            String titles = ((TextView) activity.findViewById(R.id.app_name)).getText() + "|" + activity.bigTitle.getText() + "|" + activity.smallTitle.getText();
            // The title columns are regular expressions. "(1[5-9]|2[0-9]|30)%" accepts 15 to 30
            // percent, "[12][0-9]" accepts 10 to 29 minutes, and the '.' in "0.B" accepts any one
            // character. The joined string must match as a whole.
            assertTrue(titles, titles.matches(type[2] + "\\|" + type[3] + "\\|" + type[4]));
            // The bubble on the left half shows only when the left entry is SPEED.
            assertEquals(activity.leftType.equals("SPEED"), activity.halvesLeftBubble.getVisibility() == View.VISIBLE);
            FinishModel model = FinishModelHelper.getModel(app, type[0]);
            Set<String> shown = new HashSet<>(List.of(model.getLeft().getSecurityEntryItemType(), model.getRight().getSecurityEntryItemType()));
            model.getList().forEach(entry -> shown.add(entry.getSecurityEntryItemType()));
            // The model's left, right and list entries together name 11 distinct entry types.
            // Against the 12 routes in event10022OpensEachEntrysScreen, that is every type except
            // the result's own.
            assertEquals(11, shown.size());
            assertTrue(type[0], !shown.contains(type[1]));
        }
        // With the flag cleared, the water-melon type falls back to the plain big title. With
        // usage-stats access ignored, DAILY_SPEED does the same.
        SpUtils.put(app, "SP_WATER_MELON_30_MINUTE_FLAG", false);
        assertEquals("加速完成", start("EVENT_TYPE_WATER_MELON").bigTitle.getText().toString());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals("加速完成", start("EVENT_TYPE_DAILY_SPEED").bigTitle.getText().toString());
    }

    @Test
    public void event10022OpensEachEntrysScreen() {
        FinishActivity activity = start("EVENT_TYPE_BATTERY");
        String routes = "TIKTOK.TikTok WATER_CLEAN.WaterMelonVideo KS.KS NOTIFY.Notification WX.WXScan CPU.CPUCool"
                + " SPEED.MemoryClean WIFI.SpeedUp CLEAN.Clean VIRUS.VirusScanning BATTERY.BatteryOptimization SECURITY_CHECK.SecurityCheck";
        for (String route : routes.split(" ")) {
            String[] parts = route.split("\\.");
            // Each 10022 event carries a Pair of entry type and 3. The expected screen's short
            // name ends with the route's second part plus "Activity"; for example, KS.KS gives
            // ".KSActivity".
            EventBus.getDefault().post(new EventMessage<>(10022, new Pair<>(parts[0], 3)));
            assertTrue(route, next(activity).endsWith("." + parts[1] + "Activity"));
        }
        // After all the routes, the result page is expected to have finished.
        assertTrue(activity.isFinishing());
    }
}
