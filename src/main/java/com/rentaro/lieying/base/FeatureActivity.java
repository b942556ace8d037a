/*
 * Common feature screen: its initView looks up the four shared views into public fields and gives
 * the list a vertical LinearLayoutManager. A subclass that overrides initView must call super
 * first before using them. openFinishPage is the single way out to the result page.
 */
package com.rentaro.lieying.base;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.finish.FinishAnimationActivity;

/**
 * A feature screen on the shared layout activity_feature: a summary line, a progress bar (shown by
 * scans), a list and an action button. Scans run on a worker thread and hand their result to the
 * main thread with runOnUiThread; the screen ends on the result page of its type.
 */
public abstract class FeatureActivity extends BaseActivity {
    public TextView summaryText;
    public ProgressBar scanProgress;
    public RecyclerView itemList;
    public Button actionButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feature;
    }

    @Override
    public void initView() {
        summaryText = findViewById(R.id.summary_text);
        scanProgress = findViewById(R.id.scan_progress);
        itemList = findViewById(R.id.item_list);
        actionButton = findViewById(R.id.action_button);
        itemList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Plays the completion animation, which opens the result page of this type, and closes the
     * screen. A screen already left (a scan that ends after back) opens nothing.
     */
    public void openFinishPage(String type) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FinishAnimationActivity.launch(this, type);
        // Finishing right after the launch takes this screen off the stack, so back from the
        // result page does not return here.
        finish();
    }
}
