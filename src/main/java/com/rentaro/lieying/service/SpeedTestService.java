package com.rentaro.lieying.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SpeedTestService extends Service {
    public static void start(Context context) {
        context.startService(new Intent(context, SpeedTestService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
