package com.rentaro.lieying.activity.clean;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class CleanActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CleanActivity.class));
    }
}
