/*
 * MemoryCleanActivity with the tiktok_title title and the EVENT_TYPE_TIK_TOK finish type; it adds
 * nothing else.
 */
package com.rentaro.lieying.activity.video;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;

public class TikTokActivity extends MemoryCleanActivity {
    public TikTokActivity() {
        super(R.string.tiktok_title, "EVENT_TYPE_TIK_TOK");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TikTokActivity.class));
    }
}
