/*
 * An activity registers a callback keyed by itself, then calls init, which reads the intent extra
 * and passes the matching FunctionType to that callback. The callback must be set before init
 * runs, or init finds none and returns. record is separate: it sends the activity's simple class
 * name to page tracking.
 */
package app.function.core.navigation;

import android.app.Activity;

import com.rentaro.lieying.bi.track.page.PageTrackUtils;

import java.util.Map;
import java.util.WeakHashMap;

import app.function.core.model.FunctionType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the function that the launching intent names. The launcher, a notification or a shortcut
 * puts the FunctionType's name in the EXTRA_FUNCTION_TYPE extra.
 */
public final class FunctionNavigator {
    public static final String EXTRA_FUNCTION_TYPE = "FUNCTION_TYPE";
    /**
     * Weak keys let a finished activity be collected along with its callback, with no explicit
     * removal.
     */
    private static final Map<Activity, Function1<FunctionType, Unit>> callbacks = new WeakHashMap<>();

    public static void setFunctionCallback(Activity activity, Function1<FunctionType, Unit> callback) {
        // A second call for the same activity replaces its callback.
        callbacks.put(activity, callback);
    }

    /**
     * Hands the FunctionType of the intent to the activity's callback. No extra, an unknown name or
     * no callback opens nothing.
     */
    public static void init(Activity activity) {
        String name = activity.getIntent().getStringExtra(EXTRA_FUNCTION_TYPE);
        Function1<FunctionType, Unit> callback = callbacks.get(activity);
        if (name == null || callback == null) {
            return;
        }
        try {
            // valueOf is exact and case-sensitive: "VIDEO_CLEAN" opens, while "video_clean" throws
            // IllegalArgumentException, which is swallowed so nothing opens.
            callback.invoke(FunctionType.valueOf(name));
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Reports the finished page to analytics.
     */
    public static void record(Activity activity) {
        PageTrackUtils.trackElement(activity, "page_finish", activity.getClass().getSimpleName());
    }
}
