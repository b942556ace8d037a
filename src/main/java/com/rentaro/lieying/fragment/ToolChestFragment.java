/*
 * Shows a RecyclerView tool list of three sections: speed tools, an ad slot and recommended tools.
 * Taps on tools open their screens. init registers with EventBus, builds models, then binds the
 * adapter, and onDestroy unregisters. Tool taps arrive as EventMessage events of type 9001 rather
 * than through view listeners. Type 1020 events and the DEEP_CLEAN and NOTIFY taps write a pref,
 * rebuild all of models and refresh one section by index. So the indices 0 and 2 depend on the add
 * order in buildToolData.
 */
package com.rentaro.lieying.fragment;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.CleanActivity;
import com.rentaro.lieying.activity.cool.CPUCoolActivity;
import com.rentaro.lieying.activity.manager.AppManagerActivity;
import com.rentaro.lieying.activity.notification.NotificationActivity;
import com.rentaro.lieying.activity.picture.PictureScanningActivity;
import com.rentaro.lieying.activity.video.KSActivity;
import com.rentaro.lieying.activity.video.TikTokActivity;
import com.rentaro.lieying.activity.video.WaterMelonVideoActivity;
import com.rentaro.lieying.activity.zh.QQScanActivity;
import com.rentaro.lieying.activity.zh.WXScanActivity;
import com.rentaro.lieying.base.BaseFragment;
import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;
import com.rentaro.lieying.model.ToolChestUIModel;
import com.rentaro.lieying.model.ToolUIModel;

import common.app.core.adapter.ToolChestAdapter;
import app.system.AppFileUtils;
import common.app.core.util.TodayFirstUtils;
import app.feature.core.module.toggle.FeatureSwitch;
import app.feature.core.module.toggle.FeatureType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.system.SpUtils;
import app.common.base.utils.event.EventMessage;

public class ToolChestFragment extends BaseFragment {

    /**
     * Sections are in fixed order: index 0 is speed, 1 is the ad slot and 2 is recommended. Each
     * build assigns a new list.
     */
    public List<ToolChestUIModel> models;

    @BindView(R.id.tool_list)
    public RecyclerView toolList;

    /**
     * Null until setupRecycler runs; setUserVisibleHint checks for this.
     */
    public ToolChestAdapter adapter;

    @Override
    public int getLayoutId() {
        return 2131493035;
    }

    @Override
    public void init() {
        // Registering here pairs with the unregister in onDestroy, so the bus holds this fragment
        // only while it is alive.
        EventBus.getDefault().register(this);

        // This must come before setupRecycler, because the adapter is built from models.
        buildToolData();
        setupRecycler();
    }

    public final void buildToolData() {
        List<ToolUIModel> speedList = new LinkedList<>();
        ToolUIModel deepClean = new ToolUIModel(getString(2131821336), "您的手机有大量垃圾", 2131623959, ToolUIModel.ClickType.DEEP_CLEAN);
        // What gets added is the return value of setTodayFirst, with the flag taken from
        // TodayFirstUtils at build time.
        speedList.add(deepClean.setTodayFirst(TodayFirstUtils.isDeepCleanTodayFirst(requireContext())));

        // At most one video entry is added. Values 1, 2 and 3 each pick one entry, and any other
        // value adds none, so this section has 3 or 4 items.
        int appType = AppFileUtils.getVideoAppType(requireContext());
        if (appType == 1) {
            speedList.add(new ToolUIModel(getString(2131821342), "刷视频不卡顿", 2131623963, ToolUIModel.ClickType.TIK_TOK));
        } else if (appType == 2) {
            speedList.add(new ToolUIModel(getString(2131821343), "刷视频不卡顿", 2131623964, ToolUIModel.ClickType.WATER_MELON));
        } else if (appType == 3) {
            speedList.add(new ToolUIModel(getString(2131821337), "刷视频不卡顿", 2131623960, ToolUIModel.ClickType.KS));
        }
        speedList.add(new ToolUIModel(getString(2131821344), "聊天更顺畅", 2131623965, ToolUIModel.ClickType.WE_CHAT));
        // The chat entries are always added after the optional video entry.
        speedList.add(new ToolUIModel(getString(2131821214), "聊天更顺畅", R.mipmap.ic_tool_qq, ToolUIModel.ClickType.QQ));

        List<ToolUIModel> recommendList = new LinkedList<>();
        ToolUIModel notificationClean = new ToolUIModel(getString(2131821338), "垃圾短信快速清理", 2131623948, ToolUIModel.ClickType.NOTIFY);
        recommendList.add(notificationClean.setTodayFirst(TodayFirstUtils.isNotificationTodayFirst(requireContext())));

        // The picture entry is added only when FeatureType.SPLASH is enabled, so the recommended
        // section has 2 or 3 items.
        if (FeatureSwitch.isEnabled(FeatureType.SPLASH)) {
            recommendList.add(new ToolUIModel(getString(2131821340), "智能清理相册", 2131623961, ToolUIModel.ClickType.PIC_CLEAN));
        }
        recommendList.add(new ToolUIModel(getString(2131821341), "卸载应用残留", 2131623962,
                ToolUIModel.ClickType.SHARED_WIFI));

        // A fresh list on each call; handlers pass it to adapter.refreshItem after rebuilding.
        models = new ArrayList<>();
        models.add(new ToolChestUIModel("强力加速", 1001, speedList));

        // The ad section is built without a tool list, unlike the other two.
        models.add(new ToolChestUIModel("广告", 1002));

        models.add(new ToolChestUIModel("推荐工具", 1004, recommendList));
    }

    public final void setupRecycler() {
        // A null item animator means the section refreshes below update without change animations.
        toolList.setItemAnimator(null);
        toolList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ToolChestAdapter(models);
        toolList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == 1020) {
            // Stores the current time under SP_FIRST_NOTIFICATION before the rebuild, so the
            // rebuilt recommended section reflects the write.
            SpUtils.putLong(requireContext(), "SP_FIRST_NOTIFICATION", System.currentTimeMillis());

            buildToolData();
            // Index 2 is the recommended section, which holds the notification entry.
            adapter.refreshItem(models, 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onToolItemClick(EventMessage<ToolUIModel.ClickType, Integer> message) {
        if (message.getType() == 9001) {
            // Only the first value of the data pair is read; a null type makes the event a no-op.
            ToolUIModel.ClickType type = message.getData().first;
            if (type != null) {
                switch (type) {
                    case DEEP_CLEAN:
                        // The pref is written before buildToolData, and section 0 (which holds the
                        // deep clean entry) is refreshed before the screen opens.
                        SpUtils.putLong(requireContext(), "SP_FIRST_DEEP_CLEAN", 0L);

                        buildToolData();
                        adapter.refreshItem(models, 0);

                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱深度加速按钮");
                        CleanActivity.start(requireContext());
                        break;
                    case TIK_TOK:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱抖音加速按钮");
                        TikTokActivity.start(requireContext());
                        break;
                    case WATER_MELON:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱抖音加速按钮");
                        WaterMelonVideoActivity.start(requireContext());
                        break;
                    case KS:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱抖音加速按钮");
                        KSActivity.start(requireContext());
                        break;
                    case WE_CHAT:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱微信加速按钮");
                        WXScanActivity.start(requireContext());
                        break;
                    case QQ:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱QQ加速按钮");
                        QQScanActivity.start(requireContext());
                        break;
                    case NOTIFY:
                        // Same sequence as DEEP_CLEAN, but for the notification pref and section
                        // 2.
                        SpUtils.putLong(requireContext(), "SP_FIRST_NOTIFICATION", 0L);
                        buildToolData();
                        adapter.refreshItem(models, 2);

                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱通知管理按钮");
                        NotificationActivity.start(requireContext());
                        break;
                    case PHONE_COOL:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱手机降温按钮");
                        CPUCoolActivity.start(requireContext());
                        break;
                    case SHARED_WIFI:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "首页共享WiFi按钮");
                        AppManagerActivity.start(requireActivity());
                        break;
                    case PIC_CLEAN:
                        PageTrackUtils.trackElement(requireActivity(), PageClickType.APP_CLICK.getEventName(),
                                "工具箱图片管理按钮");
                        PictureScanningActivity.start(requireContext());
                        break;
                    default:
                        // Any click type not listed above ends in an IllegalArgumentException.
                        throw new IllegalArgumentException("Click type not support:" + type);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Any exception from the refresh is printed and swallowed, so a visibility change never
        // crashes the fragment.
        try {
            if (isVisibleToUser) {
                // The adapter is null until init has run. A non-null adapter means models is
                // already built, because buildToolData runs before setupRecycler.
                if (adapter != null && 1 < models.size()) {
                    // Index 1 is the ad section; it is redrawn each time the fragment becomes
                    // visible.
                    adapter.notifyItemChanged(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
