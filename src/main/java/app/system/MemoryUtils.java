/*
 * Reads free system memory and asks the system to kill background processes of installed apps,
 * leaving out system apps and this app.
 */
package app.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.List;

public class MemoryUtils {

    public static long getAvailableMemory(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(outInfo);
        // availMem is in bytes.
        return outInfo.availMem;
    }

    public static void killBackgroundApps(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();

        List<ApplicationInfo> packages = manager.getInstalledApplications(0);
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        for (ApplicationInfo appInfo : packages) {
            // FLAG_SYSTEM has the bit value 1, so comparing the masked flags with 1 skips exactly
            // the system apps.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                continue;
            }
            if (appInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                continue;
            }
            // Needs the KILL_BACKGROUND_PROCESSES permission. The system only ends processes that
            // it considers safe to kill.
            activityManager.killBackgroundProcesses(appInfo.packageName);
        }
    }
}
