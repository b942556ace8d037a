/*
 * total changes only through showTotal, which adds a delta and redraws the summary. The scan on a
 * worker thread reports each found size through a callback posted to the main thread, so the total
 * grows while scanning, and the list appears when the scan returns. A tap deletes that one file
 * and subtracts the freed bytes.
 */
package com.rentaro.lieying.activity.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.base.FeatureActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.system.FileUtils;

/**
 * Picture cleaning: the images under the pictures folder with their running total; tapping one
 * deletes it and lowers the total.
 */
public class PictureScanningActivity extends FeatureActivity {
    /**
     * Running sum in bytes; changed only on the main thread.
     */
    public long total;
    private RowAdapter<File> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PictureScanningActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.tool_picture));
        actionButton.setVisibility(View.GONE);
        // Draws the zero total before the scan starts.
        showTotal(0);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        new Thread(() -> {
            // Each size from FileUtils is added as it comes, e.g. 2 MB then 3 MB shows 2 MB then 5
            // MB.
            List<File> images = FileUtils.listImageFiles(path, size -> runOnUiThread(() -> showTotal(size)));
            runOnUiThread(() -> showImages(images));
        }).start();
    }

    public void showTotal(long change) {
        total += change;
        summaryText.setText(getString(R.string.picture_total, Formatter.formatShortFileSize(this, total)));
    }

    public void showImages(List<File> images) {
        // Kept in a field so a row click can reach the adapter's current list after earlier rows
        // are removed.
        adapter = new RowAdapter<>(images, (row, image) -> {
            row.icon.setVisibility(View.GONE);
            row.title.setText(image.getName());
            row.text.setText(Formatter.formatShortFileSize(this, image.length()));
            // freed is the byte count the delete reports; it is subtracted, then the file's
            // current position is looked up with indexOf, since removals shift the rows.
            row.itemView.setOnClickListener(v -> FileUtils.deleteFiles(Collections.singletonList(image), freed -> {
                showTotal(-freed);
                int position = adapter.items.indexOf(image);
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
            }));
        });
        itemList.setAdapter(adapter);
    }
}
