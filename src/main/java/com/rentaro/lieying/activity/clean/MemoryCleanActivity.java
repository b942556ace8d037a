/*
 * The subclasses pass their title and finish-page type through the protected constructor; the
 * public no-argument one gives the booster's. Loading runs on a worker thread that reads the app
 * list and free memory, then fills the views on the main thread. clean() disables the button,
 * stops background apps on another thread, then opens the result page with finishType.
 */
package com.rentaro.lieying.activity.clean;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.base.FeatureActivity;
import com.rentaro.lieying.model.AppFileModel;

import java.util.List;

import app.system.AppFileUtils;
import app.system.MemoryUtils;

/**
 * Daily booster: the running user apps, all chosen, and the available memory; the button asks the
 * system to stop the background apps. The other speed-up screens are this screen with their own
 * title and result type.
 */
public class MemoryCleanActivity extends FeatureActivity {
    /**
     * Title resource and finish-page type, fixed at construction; each subclass supplies its own
     * through its no-argument constructor.
     */
    private final int titleRes;
    private final String finishType;

    public MemoryCleanActivity() {
        this(R.string.daily_speed_title, "EVENT_TYPE_DAILY_SPEED");
    }

    protected MemoryCleanActivity(int titleRes, String finishType) {
        this.titleRes = titleRes;
        this.finishType = finishType;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MemoryCleanActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(titleRes));
        actionButton.setText(R.string.speed_up_now);
        actionButton.setOnClickListener(v -> clean());
        new Thread(() -> {
            List<AppFileModel> apps = AppFileUtils.getUserAppList(this);
            long available = MemoryUtils.getAvailableMemory(this);
            runOnUiThread(() -> showApps(apps, available));
        }).start();
    }

    public void showApps(List<AppFileModel> apps, long available) {
        summaryText.setText(getString(R.string.available_memory, Formatter.formatShortFileSize(this, available)));
        itemList.setAdapter(new RowAdapter<>(apps, (row, app) -> {
            row.icon.setImageDrawable(app.getIcon());
            row.title.setText(app.getName());
            row.check.setVisibility(View.VISIBLE);
            // The mark comes from AppFileModel.isSelect; tapping a row does not change it here,
            // and clean() stops background apps without looking at the marks.
            row.check.setChecked(app.isSelect());
        }));
    }

    public void clean() {
        // Disabling the button stops a second tap from starting another kill thread before the
        // result page opens.
        actionButton.setEnabled(false);
        new Thread(() -> {
            MemoryUtils.killBackgroundApps(this);
            runOnUiThread(() -> openFinishPage(finishType));
        }).start();
    }
}
