/*
 * init builds one row per SecurityCheck, in enum order, into the checks container and keeps each
 * state TextView in stateViews; a row tap starts that check's settings intent. refresh re-reads
 * every check, colours its state and folds the states into the stored status. It runs only when
 * the page is both resumed and visible: onResume checks the visible hint and setUserVisibleHint
 * checks isResumed, so whichever comes last triggers it.
 */
package com.rentaro.lieying.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseFragment;
import com.rentaro.lieying.model.SecurityCheck;

import org.greenrobot.eventbus.EventBus;

import java.util.EnumMap;
import java.util.Map;

import app.common.base.utils.accessibility.AccessibilityStateHelper;
import app.common.base.utils.event.EventMessage;
import app.system.SpUtils;

/**
 * The security center: the seven checks with their state; a tap opens the check's system setting.
 * Each time the page is shown it stores SP_SECURITY_CENTER_STATUS (all granted, by the main
 * screen's rule) and posts event 1012, so the main screen refreshes its top image.
 */
public class PermissionFragment extends BaseFragment {
    /**
     * EnumMap iterates in declaration order, matching the row order built in init.
     */
    private final Map<SecurityCheck, TextView> stateViews = new EnumMap<>(SecurityCheck.class);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void init() {
        stateViews.clear();
        LinearLayout list = requireView().findViewById(R.id.ll_security_checks);
        for (SecurityCheck check : SecurityCheck.values()) {
            View row = getLayoutInflater().inflate(R.layout.item_security_check, list, false);
            ((TextView) row.findViewById(R.id.tv_check_title)).setText(check.titleRes);
            stateViews.put(check, row.findViewById(R.id.tv_check_state));
            // The check is captured per row, so each tap opens its own setting. The intent is
            // built at tap time with the current context.
            row.setOnClickListener(v -> startActivity(check.settingsIntent(requireContext())));
            list.addView(row);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    /**
     * The main screen's pager tells its pages when they become visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refresh();
        }
    }

    private void refresh() {
        boolean allGranted = true;
        for (Map.Entry<SecurityCheck, TextView> entry : stateViews.entrySet()) {
            boolean granted = entry.getKey().isGranted(requireContext());
            entry.getValue().setText(granted ? R.string.check_on : R.string.check_off);
            entry.getValue().setTextColor(ContextCompat.getColor(requireContext(), granted ? R.color.check_on : R.color.check_off));
            // MainActivity.checkAllPermissionsGranted's rule: notification counts only while the
            // accessibility service runs.
            allGranted &= granted || entry.getKey() == SecurityCheck.NOTIFICATION
                    && !AccessibilityStateHelper.INSTANCE.isServiceRunning();
        }
        // Example: if the six other checks are granted and notification is off while the
        // accessibility service is stopped, true is stored. The same states with the service
        // running store false.
        SpUtils.put(requireContext(), "SP_SECURITY_CENTER_STATUS", allGranted);
        // Posted after the store, so a subscriber that reads the status sees the new value.
        EventBus.getDefault().post(new EventMessage<>(1012, null));
    }
}
