/*
 * Sets up the app process: MMKV and PrefsHelper are initialized once, in Application.onCreate,
 * before any screen runs, so later reads from those stores find them ready.
 */
package com.rentaro.lieying;

import android.app.Application;
import android.os.Process;

import com.tencent.mmkv.MMKV;

import app.common.util.PrefsHelper;
import app.system.ProcessNameUtils;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The stores are set up in the main process only. A name that cannot be read is taken as
        // the main process.
        String processName = ProcessNameUtils.INSTANCE.readProcessName(Process.myPid());
        if (processName == null || processName.equals(getPackageName())) {
            MMKV.initialize(this);
            PrefsHelper.init(this);
        }
    }
}
