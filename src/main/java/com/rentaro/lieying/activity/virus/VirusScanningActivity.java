package com.rentaro.lieying.activity.virus;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class VirusScanningActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VirusScanningActivity.class));
    }
}
