package com.rentaro.lieying.activity.cool;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class CPUCoolActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CPUCoolActivity.class));
    }
}
