/*
 * The daily booster screen reused for battery saving: only the title and the finish-page type
 * differ, passed to MemoryCleanActivity's protected constructor.
 */
package com.rentaro.lieying.activity.battery;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;

public class BatteryOptimizationActivity extends MemoryCleanActivity {
    public BatteryOptimizationActivity() {
        super(R.string.battery_title, "EVENT_TYPE_BATTERY");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BatteryOptimizationActivity.class));
    }
}
