/*
 * Uses FeatureActivity's shared views without its action button. Every onResume starts a thread
 * that reads the unused apps and hands them to showApps on the main thread, so returning from the
 * system uninstall prompt shows the list without the removed app.
 */
package com.rentaro.lieying.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.base.FeatureActivity;
import com.rentaro.lieying.model.AppFileModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.system.AppFileUtils;

/**
 * App manager: the apps not used for 30 days with their size and last use; tapping one asks the
 * system to uninstall it. The list is read again whenever the screen comes back.
 */
public class AppManagerActivity extends FeatureActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppManagerActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.tool_app_manager));
        actionButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(() -> {
            List<AppFileModel> apps = AppFileUtils.getAppsUnusedRecently(this);
            runOnUiThread(() -> showApps(apps));
        }).start();
    }

    public void showApps(List<AppFileModel> apps) {
        summaryText.setText(getString(R.string.app_unused_summary, apps.size()));
        // One formatter is made per list and shared by every row bind; binds all run on the main
        // thread.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        itemList.setAdapter(new RowAdapter<>(apps, (row, app) -> {
            row.icon.setImageDrawable(app.getIcon());
            row.title.setText(app.getName());
            // Each row reads e.g. 12 MB (cache 10 MB plus data 2 MB) and the last-use day, taken
            // from getRecentUse as epoch milliseconds.
            row.text.setText(getString(R.string.app_unused_info,
                    Formatter.formatShortFileSize(this, app.getCache() + app.getData()),
                    format.format(new Date(app.getRecentUse()))));
            // ACTION_DELETE with a package: URI opens the system uninstall prompt; the user still
            // confirms there.
            row.itemView.setOnClickListener(v -> startActivity(
                    new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPkg()))));
        }));
    }
}
