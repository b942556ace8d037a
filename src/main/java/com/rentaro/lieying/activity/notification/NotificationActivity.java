package com.rentaro.lieying.activity.notification;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationActivity.class));
    }
}
