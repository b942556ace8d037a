package com.rentaro.lieying.activity.ads;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class VerticalNativeActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VerticalNativeActivity.class));
    }
}
