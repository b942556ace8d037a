/*
 * Subclasses MemoryCleanActivity with the network-speed title and event name
 * EVENT_TYPE_NETWORK_SPEED; start() opens it through an explicit intent.
 */
package com.rentaro.lieying.activity.wifi;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;

public class SpeedUpActivity extends MemoryCleanActivity {
    public SpeedUpActivity() {
        super(R.string.network_speed_title, "EVENT_TYPE_NETWORK_SPEED");
    }

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
        context.startActivity(new Intent(context, SpeedUpActivity.class));
    }
}
