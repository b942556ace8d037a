package com.rentaro.lieying.activity.permission;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PermissionActivity.class));
    }
}
