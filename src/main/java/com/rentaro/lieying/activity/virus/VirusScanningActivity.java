/*
 * scanned and threats belong to the main thread: the worker only reads packages and asks
 * VirusEngine, then posts each result to showScanned, which grows the lists the adapter shows. The
 * adapter is built over scanned itself, so each insert only notifies the new last row. The finish
 * page is posted after the last result.
 */
package com.rentaro.lieying.activity.virus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.base.FeatureActivity;

import java.util.ArrayList;
import java.util.List;

import app.system.AppFileUtils;
import app.virus.engine.VirusEngine;

/**
 * Virus scan: the virus engine checks the installed user apps one by one; the list and the
 * progress bar follow it, and the result page comes when all are checked.
 */
public class VirusScanningActivity extends FeatureActivity {
    /**
     * The adapter's backing list; changed only in showScanned on the main thread.
     */
    private final List<PackageInfo> scanned = new ArrayList<>();
    /**
     * Apps found as threats; rows look them up with contains when bound.
     */
    private final List<PackageInfo> threats = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, VirusScanningActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.virus_title));
        actionButton.setVisibility(View.GONE);
        scanProgress.setVisibility(View.VISIBLE);
        PackageManager pm = getPackageManager();
        itemList.setAdapter(new RowAdapter<>(scanned, (row, info) -> {
            row.icon.setImageDrawable(info.applicationInfo.loadIcon(pm));
            row.title.setText(info.applicationInfo.loadLabel(pm));
            // Threat state is read at bind time, which is why showScanned fills threats before
            // notifying the insert.
            row.text.setText(threats.contains(info) ? R.string.virus_risk : R.string.virus_safe);
        }));
        new Thread(() -> {
            List<PackageInfo> apps = new ArrayList<>();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                // System apps are left out, so total counts only the apps that are checked.
                if (!AppFileUtils.isSystemApp(info)) {
                    apps.add(info);
                }
            }
            for (PackageInfo info : apps) {
                boolean threat = VirusEngine.isThreat(this, info.packageName);
                // The label is loaded on the worker so the main thread gets a ready string.
                String name = info.applicationInfo.loadLabel(pm).toString();
                runOnUiThread(() -> showScanned(info, threat, name, apps.size()));
            }
            // Posts from one thread run in order, so this runs after the last showScanned.
            runOnUiThread(() -> openFinishPage("EVENT_TYPE_VIRUS"));
        }).start();
    }

    public void showScanned(PackageInfo info, boolean threat, String name, int total) {
        if (threat) {
            threats.add(info);
        }
        scanned.add(info);
        itemList.getAdapter().notifyItemInserted(scanned.size() - 1);
        // The same total is set each time; e.g. after 3 of 8 apps the bar stands at 3 of 8.
        scanProgress.setMax(total);
        scanProgress.setProgress(scanned.size());
        summaryText.setText(getString(R.string.virus_progress, scanned.size(), total, name));
    }
}
