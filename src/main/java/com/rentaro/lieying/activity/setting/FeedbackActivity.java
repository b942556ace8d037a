/*
 * Collects free text and sends it through Intent.createChooser, so the user picks the app that
 * sends it; nothing is sent from this screen itself.
 */
package com.rentaro.lieying.activity.setting;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;

/**
 * Feedback: the text written here is handed to the system share sheet; an empty one is refused.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.menu_feedback));
        EditText input = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> {
            // Trimmed first, so text of only spaces counts as empty and gets the toast.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // Wrapping in a chooser shows the picker each time instead of a remembered default
            // app.
            startActivity(Intent.createChooser(send, getString(R.string.menu_feedback)));
        });
    }
}
