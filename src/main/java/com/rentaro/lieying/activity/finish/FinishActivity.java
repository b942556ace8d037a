/*
 * Shows the result screen after one of the app's tasks. The type string from the launch intent
 * picks the headline texts, the two shortcut panels and list from FinishModelHelper, and which
 * banner, native and interstitial ads run. A tap on either panel is posted on EventBus as type
 * 10022 with that panel's stored entry type. This activity's own subscriber turns that string into
 * the matching task screen and then finishes. In onCreate, views must be bound before
 * setupRecycler, and setupRecycler must come before bindModel, which fills the adapter it creates.
 */
package com.rentaro.lieying.activity.finish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hp.adapter.view.R;
import com.rentaro.lieying.activity.battery.BatteryOptimizationActivity;
import com.rentaro.lieying.activity.clean.CleanActivity;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;
import com.rentaro.lieying.activity.cool.CPUCoolActivity;
import com.rentaro.lieying.activity.notification.NotificationActivity;
import com.rentaro.lieying.activity.permission.SecurityCheckActivity;
import com.rentaro.lieying.activity.video.KSActivity;
import com.rentaro.lieying.activity.video.TikTokActivity;
import com.rentaro.lieying.activity.video.WaterMelonVideoActivity;
import com.rentaro.lieying.activity.virus.VirusScanningActivity;
import com.rentaro.lieying.activity.wifi.SpeedUpActivity;
import com.rentaro.lieying.activity.zh.WXScanActivity;
import com.rentaro.lieying.model.FinishModel;

import lib.ad.core.AdFormat;
import lib.ad.core.AdSize;
import lib.ad.core.BannerAds;
import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;
import lib.ad.core.NativeAds;
import lib.app.core.adapter.FinishAdapter;

import lib.app.core.util.FinishModelHelper;
import app.system.SpUtils;
import app.common.base.utils.event.EventMessage;
import app.function.core.navigation.FunctionNavigator;
import lib.app.core.util.clean.cache.CacheSizeUtils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishActivity extends AppCompatActivity {
    @BindView(R.id.halvesLeftIcon)
    public AppCompatImageView halvesLeftIcon;
    @BindView(R.id.halvesLeftBubble)
    public AppCompatImageView halvesLeftBubble;
    @BindView(R.id.halvesLeftTitle)
    public AppCompatTextView halvesLeftTitle;
    @BindView(R.id.halvesLeftContent)
    public AppCompatTextView halvesLeftContent;
    @BindView(R.id.halvesRightIcon)
    public AppCompatImageView halvesRightIcon;
    @BindView(R.id.halvesRightTitle)
    public AppCompatTextView halvesRightTitle;
    @BindView(R.id.halvesRightContent)
    public AppCompatTextView halvesRightContent;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.small_title)
    public TextView smallTitle;
    @BindView(R.id.big_title)
    public TextView bigTitle;
    @BindView(R.id.adsLayout)
    public RelativeLayout adsLayout;
    /**
     * Set only by the EVENT_TYPE_NETWORK_SPEED title branch, from randomInRange(15, 30); for every
     * other type it stays 0.
     */
    public int percent;
    /**
     * Created in setupRecycler; bindModel dereferences it, so bindModel must not run first.
     */
    public FinishAdapter adapter;
    /**
     * Entry types of the two panels, copied from the model in bindModel and sent as the Pair's
     * first value when a panel is tapped; null until bindModel runs.
     */
    public String leftType;
    public String rightType;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, which Android requires for
     * startActivity outside an activity; the type goes in the FINISH_TYPE extra that onCreate
     * reads.
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, FinishActivity.class);
        intent.putExtra("FINISH_TYPE", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but also finishes the calling activity right after starting this one,
     * removing it from the back stack.
     */
    public static void launchAndFinish(Activity context, String type) {
        Intent intent = new Intent(context, FinishActivity.class);
        intent.putExtra("FINISH_TYPE", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * 产生一个范围随机数[min,max]之间的
     */
    public final int randomInRange(int min, int max) {
        // nextInt(max) gives 0..max-1 and throws if max is not positive; taking that modulo (max -
        // min + 1) and adding min shifts it into place. For (15, 30) a draw of 20 gives 20 % 16 =
        // 4, so 19; draws 0 to 29 cover 15 to 30.
        Random r = new Random();
        return r.nextInt(max) % (max - min + 1) + min;
    }

    public final void loadAds(String type) {
        // Banner or native ad first into adsLayout, then the interstitial chain; both need a
        // non-null type because they call type.equals on it.
        showBannerAd(type, adsLayout);
        loadInterstitialAd(type);
    }

    public final void bindModel(String type) {
        // The model's left and right parts and their entry types must be non-null, since the SPEED
        // check calls equals on the left one.
        final FinishModel model = FinishModelHelper.getModel(this, type);
        leftType = model.getLeft().getSecurityEntryItemType();
        rightType = model.getRight().getSecurityEntryItemType();
        halvesLeftIcon.setImageResource(model.getLeft().getSecurityImageRes());
        halvesLeftTitle.setText(model.getLeft().getSecurityTitle());
        halvesLeftContent.setText(model.getLeft().getSecurityContent());
        // The bubble is only ever made visible here; for other types it keeps whatever visibility
        // the layout gives it.
        if (model.getLeft().getSecurityEntryItemType().equals("SPEED")) {
            halvesLeftBubble.setVisibility(View.VISIBLE);
        }
        halvesRightIcon.setImageResource(model.getRight().getSecurityImageRes());
        halvesRightTitle.setText(model.getRight().getSecurityTitle());
        halvesRightContent.setText(model.getRight().getSecurityContent());
        // Fills the adapter created in setupRecycler with the model's list.
        adapter.setData(model.getList());
    }

    public final void setupRecycler(String type) {
        // Titles can be set before the adapter exists because setTitles touches only the header
        // text views.
        setTitles(type);
        adapter = new FinishAdapter();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wired in FinishActivity_ViewBinding to the left icon, bubble, title and content. It posts
     * instead of navigating, so the same 10022 path in onFinishItemClick handles it; the 0 second
     * value is not read there.
     */
    @OnClick
    public void halvesLeftClick() {
        EventBus.getDefault().post(new EventMessage<>(
                10022, new Pair<>(leftType, 0)));
    }

    /**
     * Right-panel counterpart of halvesLeftClick, bound to the right icon, title and content,
     * sending rightType.
     */
    @OnClick
    public void halvesRightClick() {
        EventBus.getDefault().post(new EventMessage<>(
                10022, new Pair<>(rightType, 0)));
    }

    public final void setTitles(String type) {
        // A null or empty type leaves every title as the layout set it.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // app_name is looked up directly, not through a bound field; each branch below sets it
        // from a string resource.
        TextView appName = findViewById(R.id.app_name);
        // There is no default branch: a type with no case leaves the three texts unchanged.
        switch (type) {
            case "EVENT_DEEP_CLEAN":
                bigTitle.setText("加速完成");
                smallTitle.setText("您的手机已达到最佳状态");
                appName.setText(getResources().getString(2131820636));
                break;
            case "EVENT_TYPE_SECURITY_CHECK":
                appName.setText(getResources().getString(2131821226));
                bigTitle.setText("检测完成");
                smallTitle.setText("建议优化以下功能");
                break;
            case "EVENT_TYPE_NETWORK_SPEED":
                appName.setText(getResources().getString(2131820680));
                // percent is the format argument of the string resource, and a literal % is
                // appended after the formatted text.
                percent = randomInRange(15, 30);
                bigTitle.setText(getString(2131821252, percent) + "%");
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            case "EVENT_TYPE_BATTERY":
                appName.setText(getResources().getString(2131820631));
                // nextInt(20) yields 0..19, so the shown extension is 10 to 29 minutes.
                int time = new Random().nextInt(20) + 10;
                bigTitle.setText("已延长续航" + time + "分钟");
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            case "EVENT_TYPE_CPU":
                appName.setText(getResources().getString(2131820649));
                bigTitle.setText(getResources().getString(2131820672));
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            case "EVENT_TYPE_DAILY_SPEED":
                appName.setText(getResources().getString(2131821215));
                // The byte count is shown only once CacheSizeUtils reports the cache ready, turned
                // into short readable text by formatShortFileSize; otherwise a resource string
                // without a size is used.
                if (CacheSizeUtils.isCacheReady(this)) {
                    long cacheSize = CacheSizeUtils.getCacheSize(this);
                    bigTitle.setText(getString(2131820675, Formatter.formatShortFileSize(this, cacheSize)));
                } else {
                    bigTitle.setText(getString(2131820676));
                }
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            case "EVENT_TYPE_TIK_TOK":
                appName.setText(getResources().getString(2131821332));
                bigTitle.setText("加速完成");
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            case "EVENT_TYPE_KS":
                appName.setText(getResources().getString(2131820871));
                bigTitle.setText("加速完成");
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            case "EVENT_TYPE_NOTIFICATION":
                appName.setText(getResources().getString(2131821035));
                // Read with default "0" and cast to String, so the value under this key must have
                // been saved as a String; it fills the placeholder of the small title.
                String num = (String) SpUtils.get(this, "SP_NOTIFICATION_CLEAN_NUM", "0");
                bigTitle.setText(getString(2131821037));
                smallTitle.setText(String.format(getString(2131821036), num));
                break;
            case "EVENT_TYPE_VIRUS":
                appName.setText(getResources().getString(2131821400));
                bigTitle.setText(getString(2131820678));
                smallTitle.setText("建议优化以下功能");
                break;
            case "EVENT_TYPE_WATER_MELON":
                appName.setText(getResources().getString(2131821408));
                // The flag defaults to false when unset; when true a different headline replaces
                // the usual one.
                boolean is30MinuteClean = (Boolean) SpUtils.get(this, "SP_WATER_MELON_30_MINUTE_FLAG", Boolean.FALSE);
                if (is30MinuteClean) {
                    bigTitle.setText("这里很干净！看看其他功能");
                } else {
                    bigTitle.setText("加速完成");
                }
                smallTitle.setText("您的手机已达到最佳状态");
                break;
        }
    }

    /**
     * Each listed type gets a banner with its own pid/sid pair, and the three short-video types
     * share one pair. Every other type, including EVENT_TYPE_CPU, EVENT_TYPE_BATTERY and
     * EVENT_TYPE_NOTIFICATION, falls through to a NATIVE_375x255 native ad in the same container.
     */
    public final void showBannerAd(String type, RelativeLayout container) {
        if (type.equals("EVENT_DEEP_CLEAN")) {
            new BannerAds().show(this, "YOUR_BANNER_PID_DEEP_CLEAN", AdSize.WRAP_CONTENT, container, null, "YOUR_BANNER_SID_DEEP_CLEAN");
        } else if (type.equals("EVENT_TYPE_SECURITY_CHECK")) {
            new BannerAds().show(this, "YOUR_BANNER_PID_SECURITY_CHECK", AdSize.WRAP_CONTENT, container, null, "YOUR_BANNER_SID_SECURITY_CHECK");
        } else if (type.equals("EVENT_TYPE_DAILY_SPEED")) {
            new BannerAds().show(this, "YOUR_BANNER_PID_DAILY_SPEED", AdSize.WRAP_CONTENT, container, null, "YOUR_BANNER_SID_DAILY_SPEED");
        } else if (type.equals("EVENT_TYPE_NETWORK_SPEED")) {
            new BannerAds().show(this, "YOUR_BANNER_PID_NETWORK_SPEED", AdSize.WRAP_CONTENT, container, null, "YOUR_BANNER_SID_NETWORK_SPEED");
        } else if (type.equals("EVENT_TYPE_VIRUS")) {
            new BannerAds().show(this, "YOUR_BANNER_PID_VIRUS", AdSize.WRAP_CONTENT, container, null, "YOUR_BANNER_SID_VIRUS");
        } else if (type.equals("EVENT_TYPE_TIK_TOK") || type.equals("EVENT_TYPE_WATER_MELON") || type.equals("EVENT_TYPE_KS")) {
            new BannerAds().show(this, "YOUR_BANNER_PID_SHORT_VIDEO", AdSize.WRAP_CONTENT, container, null, "YOUR_BANNER_SID_SHORT_VIDEO");
        } else {
            new NativeAds().show(this, "YOUR_NATIVE_PID_DEFAULT", AdFormat.NATIVE_375x255, container, null, "YOUR_NATIVE_SID_DEFAULT");
        }
    }

    /**
     * Second interstitial, run only from loadInterstitialAd's callbacks. Unlike that method it
     * lists EVENT_TYPE_CPU and has no default: EVENT_TYPE_BATTERY, EVENT_TYPE_NOTIFICATION and any
     * unknown type return without showing anything.
     */
    public final void showInterstitialAd(String type) {
        String pid;
        String sid;
        if (type.equals("EVENT_DEEP_CLEAN")) {
            pid = "YOUR_INTERSTITIAL_PID_DEEP_CLEAN";
            sid = "YOUR_INTERSTITIAL_SID_DEEP_CLEAN";
        } else if (type.equals("EVENT_TYPE_CPU")) {
            pid = "YOUR_INTERSTITIAL_PID_CPU";
            sid = "YOUR_INTERSTITIAL_SID_CPU";
        } else if (type.equals("EVENT_TYPE_SECURITY_CHECK")) {
            pid = "YOUR_INTERSTITIAL_PID_SECURITY_CHECK";
            sid = "YOUR_INTERSTITIAL_SID_SECURITY_CHECK";
        } else if (type.equals("EVENT_TYPE_DAILY_SPEED")) {
            pid = "YOUR_INTERSTITIAL_PID_DAILY_SPEED";
            sid = "YOUR_INTERSTITIAL_SID_DAILY_SPEED";
        } else if (type.equals("EVENT_TYPE_NETWORK_SPEED")) {
            pid = "YOUR_INTERSTITIAL_PID_NETWORK_SPEED";
            sid = "YOUR_INTERSTITIAL_SID_NETWORK_SPEED";
        } else if (type.equals("EVENT_TYPE_TIK_TOK") || type.equals("EVENT_TYPE_WATER_MELON") || type.equals("EVENT_TYPE_KS")) {
            pid = "YOUR_INTERSTITIAL_PID_SHORT_VIDEO";
            sid = "YOUR_INTERSTITIAL_SID_SHORT_VIDEO";
        } else if (type.equals("EVENT_TYPE_VIRUS")) {
            pid = "YOUR_INTERSTITIAL_PID_VIRUS";
            sid = "YOUR_INTERSTITIAL_SID_VIRUS";
        } else {
            return;
        }
        // Both callbacks are empty, so the chain ends here whether the ad closes or fails.
        InterstitialAds.show(this, pid, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClosed() {
            }

            @Override
            public void onInterstitialAdShowFailed(String s) {
            }
        }, sid, false, false);
    }

    /**
     * Calls InterstitialAds.show right away with the FINISH pid/sid pair for the type, using the
     * default pair for anything unlisted, EVENT_TYPE_CPU included.
     */
    public final void loadInterstitialAd(String type) {
        String pid;
        String sid;
        if (type.equals("EVENT_DEEP_CLEAN")) {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_DEEP_CLEAN";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_DEEP_CLEAN";
        } else if (type.equals("EVENT_TYPE_SECURITY_CHECK")) {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_SECURITY_CHECK";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_SECURITY_CHECK";
        } else if (type.equals("EVENT_TYPE_DAILY_SPEED")) {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_DAILY_SPEED";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_DAILY_SPEED";
        } else if (type.equals("EVENT_TYPE_NETWORK_SPEED")) {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_NETWORK_SPEED";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_NETWORK_SPEED";
        } else if (type.equals("EVENT_TYPE_TIK_TOK") || type.equals("EVENT_TYPE_WATER_MELON") || type.equals("EVENT_TYPE_KS")) {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_SHORT_VIDEO";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_SHORT_VIDEO";
        } else if (type.equals("EVENT_TYPE_VIRUS")) {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_VIRUS";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_VIRUS";
        } else {
            pid = "YOUR_FINISH_INTERSTITIAL_PID_DEFAULT";
            sid = "YOUR_FINISH_INTERSTITIAL_SID_DEFAULT";
        }
        // Closing or failing both run showInterstitialAd for the same captured type. Example:
        // EVENT_TYPE_CPU uses the default FINISH pair here, then the CPU pair; EVENT_TYPE_BATTERY
        // uses the default pair, then nothing more.
        InterstitialAds.show(this, pid, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClosed() {
                showInterstitialAd(type);
            }

            @Override
            public void onInterstitialAdShowFailed(String s) {
                showInterstitialAd(type);
            }
        }, sid, false, false);
    }

    /**
     * Target of the iv_back listener set in onCreate; routing through onBackPressed makes the back
     * icon post the 1011 event too.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed closes the screen. onFinishItemClick here receives it
        // too, as the same event class, but ignores it since it acts only on 10022.
        EventBus.getDefault().post(new EventMessage<>(
                1011, new Pair<>(1, 1)));
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it
        // and fails if one is missing.
        setContentView(2131492904);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; between the two, panel taps come back to
        // onFinishItemClick.
        EventBus.getDefault().register(this);
        // Null if the extra is absent: setTitles tolerates that, but the type.equals calls reached
        // from loadAds do not.
        String type = getIntent().getStringExtra("FINISH_TYPE");
        // setupRecycler must come first: it creates the adapter that bindModel fills.
        setupRecycler(type);
        bindModel(type);
        FunctionNavigator.record(this);
        // Runs after binding because showBannerAd places its ad into the bound adsLayout.
        loadAds(type);
        findViewById(R.id.iv_back).setOnClickListener(view -> FinishActivity.this.onBackClick(view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onFinishItemClick(EventMessage<String, Integer> message) {
        // Only type 10022 is acted on. A null first value does nothing, while any non-null string
        // finishes this screen, so an unknown entry type just closes it.
        if (message.getType() == 10022) {
            String first = message.getData().first;
            if (first != null) {
                switch (first) {
                    case "TIKTOK":
                        TikTokActivity.start(this);
                        break;
                    case "WATER_CLEAN":
                        WaterMelonVideoActivity.start(this);
                        break;
                    case "KS":
                        KSActivity.start(this);
                        break;
                    case "NOTIFY":
                        NotificationActivity.start(this);
                        break;
                    case "WX":
                        WXScanActivity.start(this);
                        break;
                    case "CPU":
                        CPUCoolActivity.start(this);
                        break;
                    case "SPEED":
                        MemoryCleanActivity.start(this);
                        break;
                    case "WIFI":
                        SpeedUpActivity.start(this);
                        break;
                    case "CLEAN":
                        CleanActivity.start(this);
                        break;
                    case "VIRUS":
                        VirusScanningActivity.start(this);
                        break;
                    case "BATTERY":
                        BatteryOptimizationActivity.start(this);
                        break;
                    case "SECURITY_CHECK":
                        SecurityCheckActivity.start(this);
                        break;
                }
                // Finishing after starting the next screen keeps the result page out of the back
                // stack.
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        // The transparent status-bar colour needs API 21 and the light-status-bar flag needs API
        // 23, hence the nested checks. LAYOUT_FULLSCREEN lets content draw behind the status bar,
        // and LIGHT_STATUS_BAR switches its icons to a dark style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onStart();
    }
}
