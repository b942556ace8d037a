/*
 * onResume shows either the clearable count or the access prompt, and clean() checks access again
 * at tap time, so a revoked permission leads back to the request. Counts come from static methods
 * of NotificationCleanListener.
 */
package com.rentaro.lieying.activity.notification;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.FeatureActivity;
import com.rentaro.lieying.service.NotificationCleanListener;

import app.system.NotificationAccessHelper;
import app.system.SpUtils;

/**
 * Notification cleaning: with listener access the button clears the active notifications and
 * stores their count (a String) in SP_NOTIFICATION_CLEAN_NUM for the result page; without it the
 * button asks for the access.
 */
public class NotificationActivity extends FeatureActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.notification_title));
        actionButton.setText(R.string.clean_now);
        actionButton.setOnClickListener(v -> clean());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return from the access settings.
        if (NotificationAccessHelper.isEnabled(this)) {
            summaryText.setText(getString(R.string.notification_count, NotificationCleanListener.getClearableCount()));
        } else {
            summaryText.setText(R.string.notification_access_needed);
        }
    }

    public void clean() {
        if (!NotificationAccessHelper.isEnabled(this)) {
            NotificationAccessHelper.requestAccess(this, NotificationCleanListener.class);
            // Returns without opening the result page; onResume refreshes the summary when the
            // user comes back from the settings.
            return;
        }
        // Stored before the result page opens so that page finds it there.
        SpUtils.put(this, "SP_NOTIFICATION_CLEAN_NUM", String.valueOf(NotificationCleanListener.cleanAll()));
        openFinishPage("EVENT_TYPE_NOTIFICATION");
    }
}
