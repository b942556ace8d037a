package com.rentaro.lieying.activity.wifi;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class WifiSpeedScannerActivity extends AppCompatActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, WifiSpeedScannerActivity.class));
    }
}
