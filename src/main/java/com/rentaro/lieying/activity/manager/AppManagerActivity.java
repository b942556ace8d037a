package com.rentaro.lieying.activity.manager;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class AppManagerActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppManagerActivity.class));
    }
}
