package com.rentaro.lieying.activity.wifi;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class SpeedUpActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SpeedUpActivity.class));
    }
}
