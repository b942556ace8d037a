/*
 * Runs one screen of the app inside a Robolectric test and reports what it shows. The test reads
 * system properties, builds the launch intent with typed extras, points the app's speed-test
 * setting at a local server, starts the screen, drains the main looper, then taps the named views
 * one by one. Afterwards it prints the visible texts and any screen started, optionally runs that
 * next screen, and finally renders the first screen at 1080x1920 into a PNG.
 */
package com.rentaro.lieying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.system.SpUtils;
import app.wifi.core.speed.WifiSpeedTester;
import speedtest.server.SpeedTestServer;

/**
 * The start under Robolectric, the host here: MainApplication and one screen start as Android
 * would start them. -Dactivity names the screen (default MainActivity), -Dextras gives its intent
 * extras as KEY=VALUE,... (a number with a point is a double, other numbers ints, true/false
 * booleans, the rest strings). -Dclick=A,B,... then taps, in turn, the view with the id name or the
 * text A, B, ..., and -Dwait=ms lets the main looper and background work run that long after each
 * tap. It prints the texts the screen shows, the screen it started, and saves a PNG under target/.
 * -Dfollow=true then runs that started screen over it for -Dwait ms and prints each screen started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.rentaro.lieying.activity.MainActivity");
        // An unknown class name throws ClassNotFoundException, and a class that is not an Activity
        // throws ClassCastException, so the test fails before anything starts.
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.rentaro.lieying", name);
        // An empty property splits into one empty string without '=', so no extra is added; each
        // pair splits at its first '=', so a value may hold '=' but not ','.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                putExtra(intent, pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The speed-test server stand-in, on a free port that the app's setting names.
        SpUtils.put(RuntimeEnvironment.getApplication(), WifiSpeedTester.SP_SPEED_TEST_SERVER, SpeedTestServer.start(0).getUrl());
        // setup() takes the screen through create, start, resume and becoming visible, as a launch
        // would.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Idling runs every task already posted to the main looper, so work queued during startup
        // is done before the taps.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        for (String target : System.getProperty("click", "").split(",")) {
            if (!target.isEmpty()) {
                click(activity, root, target);
                runForWait();
            }
        }

        System.out.println("== " + activityClass.getSimpleName() + " (title: " + activity.getTitle() + ")");
        printTexts(root);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("-> started " + next.getComponent() + " " + next.getExtras());
        }
        if (Boolean.getBoolean("follow") && next != null) {
            // The started screen runs over this one, for -Dwait; then every screen it led to.
            shadowOf(activity).clearNextStartedActivities();
            Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            runForWait();
            System.out.println("== " + opened.getClass().getSimpleName() + (opened.isFinishing() ? " (closed)" : ""));
            printTexts(opened.getWindow().getDecorView());
            // getNextStartedActivity removes each intent it returns, so the loop prints every
            // queued start once and stops when none is left.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("-> started " + started.getComponent() + " " + started.getExtras());
            }
        }

        // The decor view of the first screen, not a followed one, is laid out at exactly 1080x1920
        // and drawn, so the PNG shows its state after the taps.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and named after the screen class, so a
        // later run of the same screen overwrites it.
        File png = new File("target/start-" + activityClass.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Lets the main looper and background work run for -Dwait ms. */
    private static void runForWait() throws InterruptedException {
        // The wait is wall-clock time: each round advances the main looper by 50 ms and sleeps 50
        // ms so other threads can post to it; with the default 500 ms that is about ten rounds.
        long end = System.currentTimeMillis() + Long.getLong("wait", 500L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void putExtra(Intent intent, String key, String value) {
        // "1.5" and "2." become doubles and "-3" an int; a whole number beyond int range fails
        // with NumberFormatException instead of falling through to a string.
        if (value.matches("-?\\d+\\.\\d*")) {
            intent.putExtra(key, Double.parseDouble(value));
        } else if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static void click(Activity activity, View root, String target) {
        // getIdentifier returns 0 when no id of that name exists, which sends the lookup to the
        // text search.
        int id = activity.getResources().getIdentifier(target, "id", activity.getPackageName());
        View view = id != 0 ? root.findViewById(id) : findByText(root, target);
        if (view == null) {
            throw new IllegalArgumentException("no view with the id name or text " + target);
        }
        // A matched label may not be clickable itself, so the tap goes to the nearest clickable
        // ancestor; if none is clickable, the walk ends at the topmost view and taps that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        System.out.println("tap " + target);
        view.performClick();
    }

    private static View findByText(View view, String text) {
        // The search is depth first in child order, and the first TextView whose text equals the
        // target wins; contentEquals also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
