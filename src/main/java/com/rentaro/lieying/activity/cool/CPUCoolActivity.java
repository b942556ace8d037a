/*
 * The daily booster screen shown as CPU cooling: MemoryCleanActivity does all the work, with this
 * title and finish-page type.
 */
package com.rentaro.lieying.activity.cool;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;

public class CPUCoolActivity extends MemoryCleanActivity {
    public CPUCoolActivity() {
        super(R.string.cpu_cool_title, "EVENT_TYPE_CPU");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CPUCoolActivity.class));
    }
}
