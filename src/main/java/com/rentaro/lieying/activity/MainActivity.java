/*
 * Hosts the main screen: a start-side drawer menu, a toolbar, and a tab bar over a ViewPager
 * showing the home, tool chest, optional news and security center fragments. onCreate binds the
 * views, registers for EventBus messages and builds the tabs from the NEWS feature switch. It then
 * starts the runtime permission request and registers the callback that maps each FunctionType to
 * its activity. The tab arrays and securityTabIndex are set by configureTabs and read by the tab
 * listener, createTabView and updateMainTop, so configureTabs must run before any of them. Each
 * onStart refreshes the permission hint animation, and leaving with back goes through an
 * interstitial ad before finish.
 */
package com.rentaro.lieying.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.ads.VerticalNativeActivity;
import com.rentaro.lieying.activity.battery.BatteryOptimizationActivity;
import com.rentaro.lieying.activity.clean.CleanActivity;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;
import com.rentaro.lieying.activity.cool.CPUCoolActivity;
import com.rentaro.lieying.activity.notification.NotificationActivity;
import com.rentaro.lieying.activity.other.CustomLackPermissionActivity;
import com.rentaro.lieying.activity.other.WebViewActivity;
import com.rentaro.lieying.activity.permission.PermissionActivity;
import com.rentaro.lieying.activity.permission.SecurityCheckActivity;
import com.rentaro.lieying.activity.setting.FeedbackActivity;
import com.rentaro.lieying.activity.setting.SettingActivity;
import com.rentaro.lieying.activity.video.KSActivity;
import com.rentaro.lieying.activity.video.TikTokActivity;
import com.rentaro.lieying.activity.video.WaterMelonVideoActivity;
import com.rentaro.lieying.activity.virus.VirusScanningActivity;
import com.rentaro.lieying.activity.wifi.WifiSpeedScannerActivity;
import com.rentaro.lieying.activity.zh.WXScanActivity;
import com.rentaro.lieying.adapter.MainPagerAdapter;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;
import com.rentaro.lieying.fragment.HomeFragment;
import com.rentaro.lieying.fragment.NewsFragment;
import com.rentaro.lieying.fragment.PermissionFragment;
import com.rentaro.lieying.fragment.ToolChestFragment;
import com.rentaro.lieying.service.NotificationCleanListener;
import com.rentaro.lieying.widgets.viewpager.NoAnimationViewPager;
import com.mid.ability.extrap.utils.IAccessibilityService;
import com.squareup.component.common.core.publish.CoreAdSdk;

import app.system.AppFileUtils;
import app.system.DateUtils;
import app.system.InterstitialCounter;
import app.system.NotificationAccessHelper;
import app.system.SpUtils;
import app.system.TermsUrls;
import app.common.base.utils.accessibility.AccessibilityStateHelper;
import app.common.base.utils.event.EventMessage;
import app.common.base.utils.view.ViewVisibilityHelper;
import app.feature.core.module.toggle.FeatureSwitch;
import app.feature.core.module.toggle.FeatureType;
import app.feature.core.module.track.TabClickTracker;
import app.function.core.model.FunctionType;
import app.function.core.navigation.FunctionNavigator;
import app.grant.util.PermissionUtils;
import app.permission.core.PermissionRequests;
import app.permission.core.callback.PermissionCallback;
import app.permission.core.constant.DialogType;
import app.permission.core.constant.PermissionConstants;
import app.permission.core.request.PermissionRequestBuilder;
import app.permission.core.util.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.viewPager)
    public NoAnimationViewPager mViewPager;

    @BindView(com.hp.adapter.view.R.id.tab_layout)
    public TabLayout mTabLayout;

    /**
     * Tab titles, unselected icons and selected icons are parallel arrays indexed by tab position.
     * configureTabs fills all three with the same length (4 or 3) as the fragment list, and the
     * tab callbacks index them by position, so a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    public int[] titleResIds;
    public int[] unselectedIconResIds;
    public int[] selectedIconResIds;
    // 安全中心tab所在的位置
    public int securityTabIndex = 2;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolBarIcon)
    public AppCompatImageView toolBarIcon;
    @BindView(R.id.toolBarTitle)
    public AppCompatTextView toolbarTitle;
    @BindView(R.id.dl)
    public DrawerLayout drawerLayout;
    @BindView(R.id.permission_lottie)
    public LottieAnimationView permissionLottie;
    @BindView(R.id.main_top)
    public AppCompatImageView mainTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupToolbar and configureTabs, which use the bound toolbar,
        // tab layout and pager fields; until bind runs those fields are null.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives messages for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        setupToolbar();

        InterstitialCounter.incrementFirstInterCount(this);
        // Initialised before onBackPressed can call InterstitialAds.show; onDestroy pairs this
        // with InterstitialAds.destroy.
        InterstitialAds.init(this, "b6180f3f819d46");

        // Asks for notification listener access only when it is not yet enabled; init below runs
        // in both cases.
        if (!NotificationAccessHelper.isEnabled(this)) {
            NotificationAccessHelper.requestAccess(
                    this,
                    NotificationCleanListener.class
            );
        }
        NotificationAccessHelper.init(this);

        // configureTabs runs before the selection listener is added, so the initial selection made
        // by setupWithViewPager reaches none of the listener's tracking or ad code. createTabView
        // draws tab 0 as selected instead.
        configureTabs();
        setupTabSelectionListener();
        // performStartupSetup, and with it the first-enter security check, runs from the request's
        // granted or denied callback rather than directly in onCreate.
        initPermissionFlow();
        openFunctionByType();
        seedFirstUseTimestamps();
        FunctionNavigator.init(this);
    }

    /**
     * 关闭侧边栏菜单
     */
    public final void closeDrawer() {
        // Closing is only requested when the start drawer is actually open; onBackPressed calls
        // this before showing the ad.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * 初始化首次今天的时间戳
     */
    public final void seedFirstUseTimestamps() {
        // A stored 0 means no day has been recorded yet; otherwise the stored millis are tested
        // against today. Example: a value saved yesterday fails isToday, so all six keys are reset
        // to now. A value saved earlier today leaves them untouched, so the reset happens at most
        // once per calendar day.
        if (((Long) SpUtils.get(this, "SP_FIRST_TODAY", 0L)) == 0L
                || !DateUtils.isToday((Long) SpUtils.get(this, "SP_FIRST_TODAY", 0L))) {
            SpUtils.put(this, "SP_FIRST_TODAY", System.currentTimeMillis());
            // The per-feature first-use keys are reset together with SP_FIRST_TODAY, so all of
            // them refer to the same day.
            SpUtils.put(this, "SP_FIRST_DAILY_BOOSTER",
                    System.currentTimeMillis());
            SpUtils.put(this, "SP_FIRST_VIRUS_KILL", System.currentTimeMillis());
            SpUtils.put(this, "SP_FIRST_NET_SPEED", System.currentTimeMillis());
            SpUtils.put(this, "SP_FIRST_DEEP_CLEAN", System.currentTimeMillis());
            SpUtils.put(this, "SP_FIRST_NOTIFICATION",
                    System.currentTimeMillis());
        }
    }

    /**
     * 首次进入时打开安全检查页面
     */
    public final void showSecurityCheckOnFirstEnter() {
        // -1 is the never-entered value. On first entry the security check opens, and the count
        // becomes 0 and is stored. Later calls read 0 and skip the page; the value never grows
        // past 0 here.
        int enterCount = (Integer) SpUtils.get(this, "SP_FIRST_ENTER", -1);
        if (enterCount == -1) {
            SecurityCheckActivity.start(this);
            enterCount++;
            SpUtils.put(this, "SP_FIRST_ENTER", enterCount);
        }
    }

    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, com.library.bi.R.color.white));
        // The icon view is shown and the separate title view hidden, so the toolbar displays the
        // icon rather than a text title.
        toolBarIcon.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
    }

    /**
     * 按功能类型打开对应的功能页面
     */
    public final void openFunctionByType() {
        // Registers one callback on FunctionNavigator that turns a FunctionType into the matching
        // activity launch. A type without a case opens nothing.
        FunctionNavigator.setFunctionCallback(this, new Function1<FunctionType, Unit>() {
            @Override
            public Unit invoke(FunctionType functionType) {
                switch (functionType) {
                    case GARBAGE_CLEAN:
                        CleanActivity.start(MainActivity.this);
                        break;
                    case NOTIFICATION_CLEANING:
                        NotificationActivity.start(MainActivity.this);
                        break;
                    case MEMORY_ACCELERATION:
                        MemoryCleanActivity.start(MainActivity.this);
                        break;
                    case CPU_COOLING:
                        CPUCoolActivity.start(MainActivity.this);
                        break;
                    case WECHAT_CLEAN:
                        WXScanActivity.start(MainActivity.this);
                        break;
                    case VIDEO_CLEAN:
                        // 根据设备上的视频平台选择清理页面
                        switch (AppFileUtils.getVideoAppType(MainActivity.this)) {
                            // Results 1, 2 and 3 pick the three platform-specific pages; any other
                            // value falls to default, and VIDEO_CLEAN then opens nothing.
                            case 1:
                                TikTokActivity.start(MainActivity.this);
                                break;
                            case 2:
                                WaterMelonVideoActivity.start(MainActivity.this);
                                break;
                            case 3:
                                KSActivity.start(MainActivity.this);
                                break;
                            default:
                                break;
                        }
                        break;
                    case VIRUS_KILL:
                        VirusScanningActivity.start(MainActivity.this);
                        break;
                    case WIFI_ACCELERATION:
                        WifiSpeedScannerActivity.launch(MainActivity.this);
                        break;
                    case POWER_SAVING:
                        BatteryOptimizationActivity.start(MainActivity.this);
                        break;
                    default:
                        break;
                }
                return null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The activity closes only through finish in the
        // listener, once the interstitial is closed or fails to show, so it stays up while the ad
        // is open.
        closeDrawer();
        InterstitialAds.show(this, "b6180f26aa74ee", new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClosed() {
                finish();
            }

            @Override
            public void onInterstitialAdShowFailed(String s) {
                finish();
            }
        }, "f6181f88901ca9");
    }

    @OnClick
    public void onClick(View view) {
        // Handles the seven views that MainActivity_ViewBinding wires to this method; there is no
        // default case, so any other id does nothing. The three legal pages open in
        // WebViewActivity with a URL from TermsUrls and the same label string that is sent to
        // tracking.
        switch (view.getId()) {
            case R.id.ivLeftMenu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.permission_lottie:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "首页安全中心按钮");
                PermissionActivity.launch(this);
                break;
            case R.id.tvAbout:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "问题反馈");
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.llSystemSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tvPrivacy:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "隐私权政策");
                WebViewActivity.start(this, TermsUrls.getPrivacyPolicyUrl(this), "隐私权政策");
                break;
            case R.id.tvRight:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "用户协议");
                WebViewActivity.start(this, TermsUrls.getUserAgreementUrl(this), "用户协议");
                break;
            case R.id.tvQuanyi:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "权益服务协议");
                WebViewActivity.start(this, TermsUrls.getRightsUrl(this), "权益服务协议");
                break;
        }
    }

    /**
     * 初始化Tab选中监听器
     */
    public final void setupTabSelectionListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection is reported with its position before the tab's look is updated.
                new TabClickTracker().track(MainActivity.this, tab.getPosition(), "b6180ef04efe05");
                int selectedPosition = tab.getPosition();
                // getCustomView returns the view built by createTabView, so every tab must have
                // its custom view before a selection can happen.
                ImageView iconView = tab.getCustomView().findViewById(R.id.iv_icon);
                iconView.setImageResource(selectedIconResIds[selectedPosition]);
                TextView titleView = tab.getCustomView().findViewById(R.id.tv_title);
                titleView.setTextColor(getResources().getColor(com.hp.adapter.view.R.color.colorPrimary));
                // Selecting the security center tab hides its red dot and stores the time. That
                // timestamp keeps the dot hidden on later launches for 30 minutes.
                if (securityTabIndex == selectedPosition) {
                    ImageView redDot = tab.getCustomView().findViewById(R.id.tab_red_bubble);
                    redDot.setVisibility(View.GONE);
                    SpUtils.put(MainActivity.this, "SP_MAIN_RED_CIRCLE", System.currentTimeMillis());
                }
                // The header image changes on each selection. Because setupWithViewPager links
                // paging to tab selection, this also covers pages reached by swiping.
                updateMainTop(selectedPosition);
                // Maps the security tab to case 3 whatever its index. With four tabs, positions 0,
                // 1 and 2 track WiFi, slimming and news, and 3 is security. With three tabs,
                // position 2 is the security tab and becomes case 3, so the news case is not
                // reached. Only case 0 also opens the vertical native page.
                switch (selectedPosition == securityTabIndex ? 3 : selectedPosition) {
                    case 0:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "WiFi安全按钮");
                        openVerticalNative();
                        break;
                    case 1:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "手机瘦身按钮");
                        break;
                    case 2:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "热点新闻按钮");
                        break;
                    case 3:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "安全中心按钮");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected icon and the gray title. TabLayout calls this for the
                // old tab before onTabSelected for the new one.
                int unselectedPosition = tab.getPosition();
                ImageView iconView = tab.getCustomView().findViewById(R.id.iv_icon);
                iconView.setImageResource(unselectedIconResIds[unselectedPosition]);
                TextView titleView = tab.getCustomView().findViewById(R.id.tv_title);
                titleView.setTextColor(getResources().getColor(R.color.textColorGray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 判断所有权限是否都已获取（用于控制Lottie动画显示）
     * <p>
     * 通知权限仅在无障碍服务运行时参与判断。
     *
     * @return true=所有权限都已获取，false=至少一个权限未获取
     */
    public final boolean checkAllPermissionsGranted() {
        // 无障碍权限
        boolean accessibilityEnabled = PermissionChecker.isAccessibilityEnabled(this, IAccessibilityService.class);

        // 通知权限
        boolean notificationEnabled = PermissionChecker.isNotificationAllowed(this);

        // 存储权限
        boolean storagePermissionGranted = PermissionUtils.check(this, PermissionConstants.STORAGE);

        // 电池优化
        boolean isIgnoredBattery = PermissionChecker.isBatteryIgnored(this);

        // 定位权限
        boolean locationEntryEnabled = PermissionChecker.isLocationEnabled(this);

        // 悬浮窗权限
        boolean overlayAllowed = true; // Android 6.0以下默认已授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            overlayAllowed = PermissionChecker.isOverlayAllowed(this);
        }

        // 使用情况访问权限
        boolean usageStatsEntryEnabled = PermissionChecker.isUsageAccessGranted(this);

        // 根据无障碍服务运行状态决定是否检查通知权限
        if (AccessibilityStateHelper.INSTANCE.isServiceRunning()) {
            // 无障碍服务运行时：检查所有权限（包括通知）
            return accessibilityEnabled &&
                    storagePermissionGranted &&
                    overlayAllowed &&
                    isIgnoredBattery &&
                    locationEntryEnabled &&
                    usageStatsEntryEnabled &&
                    notificationEnabled;
        } else {
            // 无障碍服务未运行时：不检查通知权限
            return accessibilityEnabled &&
                    storagePermissionGranted &&
                    overlayAllowed &&
                    isIgnoredBattery &&
                    locationEntryEnabled &&
                    usageStatsEntryEnabled;
        }
    }

    /**
     * 根据热点新闻开关，初始化tab数据
     */
    public final void configureTabs() {
        // The NEWS switch decides between four tabs and three. Titles, icons and fragments must
        // stay in the same order. securityTabIndex is set to the last index (3 or 2), which is
        // where PermissionFragment sits.
        if (FeatureSwitch.isEnabled(FeatureType.NEWS)) {
            // 热点新闻功能开启: 4个tab
            titleResIds = new int[]{R.string.tab_wifi_security, R.string.tab_phone_slimming,
                    R.string.hot_news, R.string.security_center};
            unselectedIconResIds = new int[]{R.drawable.home_icon_1, R.drawable.home_icon_2,
                    R.drawable.home_icon_3, R.drawable.home_icon_4};
            selectedIconResIds = new int[]{R.drawable.home_selected_icon_1, R.drawable.home_selected_icon_2,
                    R.drawable.home_selected_icon_3, R.drawable.home_selected_icon_4};

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new ToolChestFragment());
            fragments.add(new NewsFragment());
            fragments.add(new PermissionFragment());
            MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            securityTabIndex = 3;
        } else {
            // 热点新闻功能关闭: 3个tab
            titleResIds = new int[]{R.string.tab_wifi_security, R.string.tab_phone_slimming,
                    R.string.security_center};
            unselectedIconResIds = new int[]{R.drawable.home_icon_1, R.drawable.home_icon_2,
                    R.drawable.home_icon_4};
            selectedIconResIds = new int[]{R.drawable.home_selected_icon_1, R.drawable.home_selected_icon_2,
                    R.drawable.home_selected_icon_4};

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new ToolChestFragment());
            fragments.add(new PermissionFragment());
            MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            securityTabIndex = 2;
        }

        // setupWithViewPager creates one tab per adapter page and rebuilds the tab list from the
        // adapter. The custom views below must therefore be applied after this call.
        mTabLayout.setupWithViewPager(mViewPager);

        // A stored 0 (never selected) makes the difference large, so the dot shows on first
        // launch. Example: a selection 10 minutes ago gives 600000 ms, below 1800000 ms, so the
        // dot stays hidden; a selection 45 minutes ago shows it again.
        long redCircleTime = (long) SpUtils.get(this, "SP_MAIN_RED_CIRCLE", 0L);
        boolean isTimedOut = false;
        if (System.currentTimeMillis() - redCircleTime >= TimeUnit.MINUTES.toMillis(30)) {
            isTimedOut = true;
        }

        // Only tab 0 is drawn as selected, matching the pager's first page, and only the security
        // tab can receive the red dot.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i, i == 0, i == securityTabIndex && isTimedOut));
            }
        }

        mViewPager.setOffscreenPageLimit(-1);
    }

    /**
     * 动态创建每个tab标签
     *
     * @return 每个tab的布局
     */
    public View createTabView(int position, boolean isSelected, boolean isNew) {
        // Inflated without a parent; setCustomView later attaches it to the tab.
        View tabLay = LayoutInflater.from(this).inflate(R.layout.tab_bar, null);
        ImageView imageView = tabLay.findViewById(R.id.iv_icon);
        TextView textView = tabLay.findViewById(R.id.tv_title);
        ImageView ivTabRed = tabLay.findViewById(R.id.tab_red_bubble);

        // position indexes all three parallel arrays, so it must be below their shared length.
        // isNew affects only the red dot.
        imageView.setImageResource(isSelected ? selectedIconResIds[position] : unselectedIconResIds[position]);
        textView.setText(getString(titleResIds[position]));
        textView.setTextColor(getResources().getColor(isSelected ? com.hp.adapter.view.R.color.colorPrimary : R.color.textColorGray));
        ivTabRed.setVisibility(isNew ? View.VISIBLE : View.GONE);
        return tabLay;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On any page other than the first, back returns to page 0 and returns without calling
        // super. Only on page 0 does the key reach the default handling, which leads to
        // onBackPressed and the interstitial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate and releases the interstitial state before the activity
        // is torn down.
        EventBus.getDefault().unregister(this);
        InterstitialAds.destroy();
        super.onDestroy();
    }

    /**
     * MAIN delivers events on the UI thread, which the view changes in updateMainTop and the
     * activity launch need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Type 1011 opens the vertical native page, and type 1012 redraws the header for the page
        // currently shown. Other types are ignored.
        if (eventMessage.getType() == 1011) {
            openVerticalNative();
        }
        if (eventMessage.getType() == 1012) {
            try {
                updateMainTop(mViewPager.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // Window flags are set before super.onStart. On API 23 and above the layout extends under
        // the status bar and the bar's icons are drawn dark. From API 21 the bar itself is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onStart();
        // Runs on every start, so returning from a settings screen where a permission was granted
        // hides the hint.
        updatePermissionLottie();
    }

    /**
     * Called both when tab 0 is selected and for event 1011.
     */
    public final void openVerticalNative() {
        VerticalNativeActivity.start(this);
    }

    /**
     * 更新权限提示Lottie动画的显示状态，每次页面显示时调用
     * <p>
     * 有任何权限未获取 -> 显示Lottie动画；所有权限已获取 -> 隐藏Lottie动画
     */
    public final void updatePermissionLottie() {
        // 判断所有权限是否都已获取
        boolean allPermissionsGranted = checkAllPermissionsGranted();

        // 根据权限状态控制Lottie动画的显示/隐藏
        ViewVisibilityHelper.INSTANCE.setVisibility(permissionLottie, allPermissionsGranted ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新顶部主图区域的显示状态
     * <p>
     * 根据当前选中的Tab位置，动态显示不同的主图状态：
     * 1. 安全中心Tab（最后一个Tab）：显示安全状态图标（已安全/有风险）
     * 2. 其他Tab：显示默认背景图
     *
     * @param selectedPosition 当前选中的Tab位置索引
     */
    public final void updateMainTop(int selectedPosition) {
        // Any exception is printed and ignored, which leaves the previous image in place.
        try {
            // 判断是否在安全中心Tab
            if (securityTabIndex == selectedPosition) {
                // 获取安全状态并设置对应的安全状态图标
                boolean safeStatus = (boolean) SpUtils.get(this, "SP_SECURITY_CENTER_STATUS", false);
                // A missing status reads as false, so the unsafe image shows until true has been
                // stored under SP_SECURITY_CENTER_STATUS.
                mainTop.setImageResource(safeStatus ? R.mipmap.top_safe_bg : R.drawable.top_unsafe_bg);
                // 重新设置布局参数以填充父容器
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mainTop.setLayoutParams(layoutParams);
            } else {
                // 其他Tab显示默认背景图
                mainTop.setImageResource(R.drawable.top_default_bg);
                // 重新设置布局参数以填充父容器
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mainTop.setLayoutParams(layoutParams);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 权限管理流程初始化
     * <p>
     * 请求存储、电话状态、定位权限，无论授予还是拒绝，都执行应用启动初始化
     */
    public final void initPermissionFlow() {
        // PRIVACY_POLICY decides whether the request shows MAIN_DIALOG or no dialog.
        boolean privacyPolicyEnabled = FeatureSwitch.isEnabled(FeatureType.PRIVACY_POLICY);

        // 创建权限请求构建器并配置
        PermissionRequestBuilder permissionBuilder = PermissionRequests.with(this);
        permissionBuilder.dialogType(privacyPolicyEnabled ? DialogType.MAIN_DIALOG : DialogType.NONE);
        permissionBuilder.lackPermissionActivity(CustomLackPermissionActivity.class);

        permissionBuilder.permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,    // 存储读取权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,   // 存储写入权限
                Manifest.permission.READ_PHONE_STATE,         // 读取手机状态权限
                Manifest.permission.ACCESS_FINE_LOCATION,     // 精确位置权限
                Manifest.permission.ACCESS_COARSE_LOCATION    // 粗略位置权限
        );

        permissionBuilder.requestAgain(false);
        permissionBuilder.showSettingsHint(false);

        // 权限授予回调
        permissionBuilder.onGranted(new PermissionCallback() {
            @Override
            public void onResult(List<String> result) {
                // Only the granted path updates the ad SDK's privacy-agreement state. Both paths
                // run performStartupSetup, so startup continues even when the request is denied.
                CoreAdSdk.updateAgreePrivacyState();
                performStartupSetup();
            }
        });

        // 权限拒绝回调
        permissionBuilder.onDenied(new PermissionCallback() {
            @Override
            public void onResult(List<String> result) {
                performStartupSetup();
            }
        });

        // 开始请求权限
        permissionBuilder.request();
    }

    /**
     * 执行应用启动初始化
     * <p>
     * 在权限处理完成后统一执行：
     * 1. 首次进入时打开安全检查页面
     * 2. 执行具体的初始化逻辑
     */
    public final void performStartupSetup() {
        // The security check opens here, after the permission result is known, and only while
        // SP_FIRST_ENTER still holds -1.
        showSecurityCheckOnFirstEnter();

        onInitComplete();
    }

    public final void onInitComplete() {

    }
}
