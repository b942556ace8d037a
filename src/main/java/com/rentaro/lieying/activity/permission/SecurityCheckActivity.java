package com.rentaro.lieying.activity.permission;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class SecurityCheckActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityCheckActivity.class));
    }
}
