package com.rentaro.lieying.activity.picture;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class PictureScanningActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PictureScanningActivity.class));
    }
}
