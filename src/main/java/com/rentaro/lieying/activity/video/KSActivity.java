package com.rentaro.lieying.activity.video;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class KSActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, KSActivity.class));
    }
}
