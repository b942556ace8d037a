package com.rentaro.lieying.activity.battery;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class BatteryOptimizationActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, BatteryOptimizationActivity.class));
    }
}
