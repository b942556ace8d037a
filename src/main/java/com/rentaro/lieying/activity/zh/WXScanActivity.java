package com.rentaro.lieying.activity.zh;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class WXScanActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WXScanActivity.class));
    }
}
