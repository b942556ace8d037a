/*
 * Builds the result page's model from a fixed list of twelve features in display order: the entry
 * of the feature just finished, looked up from the result page type, is dropped, and the remaining
 * order decides the layout. The first two survivors become the two halves and the rest, from index
 * 2 on, the list.
 */
package lib.app.core.util;

import android.content.Context;

import com.rentaro.lieying.R;
import com.rentaro.lieying.model.FinishModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the result page suggests next: every feature it can open except the one just finished,
 * the first two as the halves and the rest as the list.
 */
public class FinishModelHelper {
    public static FinishModel getModel(Context context, String type) {
        String finished = finishedEntryType(type);
        List<FinishModel.SecurityEntry> entries = new ArrayList<>();
        for (FinishModel.SecurityEntry entry : allEntries(context)) {
            // When finished is null nothing matches, since every entry type here is a non-null
            // literal, so all twelve stay.
            if (!entry.getSecurityEntryItemType().equals(finished)) {
                entries.add(entry);
            }
        }
        // At most one entry is removed, so at least eleven remain and get(1) and subList(2, ...)
        // always have room. For EVENT_DEEP_CLEAN, CLEAN is dropped: SPEED and VIRUS become the
        // halves and CPU through KS, nine entries, the list; for an unknown type, SPEED and CLEAN
        // are the halves and ten stay in the list.
        return new FinishModel(entries.get(0), entries.get(1), entries.subList(2, entries.size()));
    }

    /**
     * The entry type of the feature a result page type reports on; null when there is none.
     */
    private static String finishedEntryType(String type) {
        // A null type is handled before the switch, because switching on a null String throws.
        if (type == null) {
            return null;
        }
        // No result page type maps to WX, so the WX entry is always offered.
        switch (type) {
            case "EVENT_DEEP_CLEAN":
                return "CLEAN";
            case "EVENT_TYPE_SECURITY_CHECK":
                return "SECURITY_CHECK";
            case "EVENT_TYPE_NETWORK_SPEED":
                return "WIFI";
            case "EVENT_TYPE_BATTERY":
                return "BATTERY";
            case "EVENT_TYPE_CPU":
                return "CPU";
            case "EVENT_TYPE_DAILY_SPEED":
                return "SPEED";
            case "EVENT_TYPE_TIK_TOK":
                return "TIKTOK";
            case "EVENT_TYPE_KS":
                return "KS";
            case "EVENT_TYPE_NOTIFICATION":
                return "NOTIFY";
            case "EVENT_TYPE_VIRUS":
                return "VIRUS";
            case "EVENT_TYPE_WATER_MELON":
                return "WATER_CLEAN";
            default:
                return null;
        }
    }

    private static List<FinishModel.SecurityEntry> allEntries(Context context) {
        List<FinishModel.SecurityEntry> list = new ArrayList<>();
        // Titles come from string resources through the context; the short descriptions are fixed
        // text.
        list.add(entry(context, "SPEED", R.mipmap.ic_finish_speed, R.string.daily_speed_title, "释放内存，手机更流畅"));
        list.add(entry(context, "CLEAN", R.mipmap.ic_tool_deep_clean, R.string.deep_clean_title, "清理垃圾，释放存储空间"));
        list.add(entry(context, "VIRUS", R.mipmap.ic_finish_virus, R.string.virus_title, "全面扫描，保护手机安全"));
        list.add(entry(context, "CPU", R.mipmap.ic_finish_cpu, R.string.cpu_cool_title, "降低温度，告别发烫"));
        list.add(entry(context, "BATTERY", R.mipmap.ic_finish_battery, R.string.battery_title, "延长续航时间"));
        list.add(entry(context, "WIFI", R.mipmap.ic_finish_wifi, R.string.network_speed_title, "优化网络，网速更快"));
        list.add(entry(context, "SECURITY_CHECK", R.mipmap.ic_finish_security_check, R.string.security_check_title, "检测手机安全隐患"));
        list.add(entry(context, "NOTIFY", R.mipmap.ic_tool_notification, R.string.notification_title, "垃圾通知快速清理"));
        list.add(entry(context, "WX", R.mipmap.ic_tool_wechat, R.string.tool_wechat, "聊天更顺畅"));
        list.add(entry(context, "TIKTOK", R.mipmap.ic_tool_tiktok, R.string.tiktok_title, "刷视频不卡顿"));
        list.add(entry(context, "WATER_CLEAN", R.mipmap.ic_tool_water_melon, R.string.water_melon_title, "刷视频不卡顿"));
        list.add(entry(context, "KS", R.mipmap.ic_tool_ks, R.string.ks_title, "刷视频不卡顿"));
        return list;
    }

    private static FinishModel.SecurityEntry entry(Context context, String type, int imageRes, int title, String content) {
        return new FinishModel.SecurityEntry(type, imageRes, context.getString(title), content);
    }
}
