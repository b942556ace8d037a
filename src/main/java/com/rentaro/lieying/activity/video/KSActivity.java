/*
 * MemoryCleanActivity with the ks_title title and the EVENT_TYPE_KS finish type; it adds nothing
 * else.
 */
package com.rentaro.lieying.activity.video;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;

public class KSActivity extends MemoryCleanActivity {
    public KSActivity() {
        super(R.string.ks_title, "EVENT_TYPE_KS");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, KSActivity.class));
    }
}
