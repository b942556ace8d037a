/*
 * Builds the deep-clean screen on FeatureActivity's shared views: the app list is read off the
 * main thread, then totalled and shown on it. The button only opens the result page; nothing is
 * deleted here.
 */
package com.rentaro.lieying.activity.clean;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.base.FeatureActivity;
import com.rentaro.lieying.model.AppFileModel;

import java.util.List;

import app.system.AppFileUtils;

/**
 * Deep clean: the used apps, biggest cache plus data first, with their total.
 */
public class CleanActivity extends FeatureActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CleanActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.deep_clean_title));
        actionButton.setText(R.string.clean_now);
        actionButton.setOnClickListener(v -> openFinishPage("EVENT_DEEP_CLEAN"));
        // The read runs on a new thread and its result is handed back to the main thread, where
        // views may be changed.
        new Thread(() -> {
            List<AppFileModel> apps = AppFileUtils.getUsedAppFiles(this);
            runOnUiThread(() -> showApps(apps));
        }).start();
    }

    public void showApps(List<AppFileModel> apps) {
        // Cache plus data summed over all apps, e.g. 10 MB + 2 MB and 5 MB + 0 gives 17 MB; an
        // empty list shows zero.
        long total = 0;
        for (AppFileModel app : apps) {
            total += app.getCache() + app.getData();
        }
        summaryText.setText(getString(R.string.deep_clean_total, Formatter.formatShortFileSize(this, total)));
        itemList.setAdapter(new RowAdapter<>(apps, (row, app) -> {
            row.icon.setImageDrawable(app.getIcon());
            row.title.setText(app.getName());
            row.text.setText(Formatter.formatShortFileSize(this, app.getCache() + app.getData()));
        }));
    }
}
