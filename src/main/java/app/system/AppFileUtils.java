/*
 * Builds lists of installed apps for display. Two of the lists read the system's usage records
 * from the start of 2021 up to now, turn each non-system package into an AppFileModel, and sort
 * the result. The model holds icon, label, install time, last-use time and cache and data byte
 * counts. buildAppFileModel is the shared step; it returns null for any package it filters out or
 * fails on, and callers skip those. Another list comes straight from the package manager. Smaller
 * helpers check the system flag, whether this app runs in the background, and which known video
 * package is installed.
 */
package app.system;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.rentaro.lieying.model.AppFileModel;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class AppFileUtils {
    /**
     * Returns non-system apps with a usage record since 2021-01-01, largest cache plus data first.
     * Usage access must be granted for queryUsageStats to return records. Below API 21, or with no
     * records, the list is empty. An exception outside the per-package catch ends the scan, but
     * the models built so far are still sorted and returned.
     */
    public static ArrayList<AppFileModel> getUsedAppFiles(Context context) {
        ArrayList<AppFileModel> list = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                Calendar calendar = Calendar.getInstance();
                long endTime = calendar.getTimeInMillis();
                SimpleDateFormat timeForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The start bound is a fixed date parsed in the device's default time zone. A
                // parse failure lands in the outer catch and yields an empty list.
                long startTime = timeForm.parse("2021-01-01 00:00:00").getTime();
                // With yearly buckets, one package can appear in several records, one per
                // interval.
                List<UsageStats> result = usage.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, startTime, endTime);
                if (result != null && result.size() > 0) {
                    HashSet<String> set = new HashSet<>();
                    for (UsageStats item : result) {
                        try {
                            // The set lets only the first record seen for each package through, so
                            // the last-use time comes from that record.
                            if (set.add(item.getPackageName())) {
                                PackageManager pm = context.getPackageManager();
                                // A package that was uninstalled after its usage was recorded
                                // throws NameNotFoundException here. The inner catch skips it, and
                                // the loop goes on.
                                PackageInfo info = pm.getPackageInfo(item.getPackageName(), 0);
                                long firstInstall = info.firstInstallTime; // 毫秒
                                long recentUse = item.getLastTimeUsed(); //毫秒
                                AppFileModel model = buildAppFileModel(context, pm, info, firstInstall, recentUse);
                                if (model != null) {
                                    list.add(model);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorts by cache plus data, largest first. For example, 3 MB cache with 40 MB data (43 MB)
        // sorts ahead of 10 MB with 20 MB (30 MB).
        Collections.sort(list, new Comparator<AppFileModel>() {
            @Override
            public int compare(AppFileModel o1, AppFileModel o2) {
                long size1 = o1.getCache() + o1.getData();
                long size2 = o2.getCache() + o2.getData();
                return Long.compare(size2, size1);
            }
        });
        return list;
    }
    
    /**
     * Returns null for a system app, for a null last-use time, or for a last-use time earlier than
     * the install time. It also returns null when either time formats into 1970, or when any step
     * throws. A null firstInstall fails the comparison by unboxing, reaches the catch, and so also
     * yields null. Otherwise it fills name, icon, package, both times and the storage sizes.
     */
    public static AppFileModel buildAppFileModel(Context context, PackageManager pm, PackageInfo packageInfo, Long firstInstall, Long recentUse) {
        try {
            if (isSystemApp(packageInfo)) {
                return null;
            }
            if (recentUse == null) {
                return null;
            }
            if (recentUse < firstInstall) {
                return null;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date(firstInstall));
            // A time anywhere in calendar year 1970, in the default time zone, counts as unset.
            // For example, 0 ms formats as 1970-01-01 in UTC.
            if (date.contains("1970")) {
                return null;
            }
            date = sdf.format(new Date(recentUse));
            if (date.contains("1970")) {
                return null;
            }
            AppFileModel model = new AppFileModel();
            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
            String name = packageInfo.applicationInfo.loadLabel(pm).toString();
            String pkg = packageInfo.packageName;
            model.setIcon(icon);
            model.setName(name);
            model.setPkg(pkg);
            model.setFirstInstall(firstInstall);
            model.setRecentUse(recentUse);
            // On API 26 and up, sizes are read synchronously for the app's uid on its storage
            // volume. Any exception here, as elsewhere in the method, makes it return null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager stm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                ApplicationInfo ai = pm.getApplicationInfo(packageInfo.packageName, 0);
                StorageStats storageStats = stm.queryStatsForUid(ai.storageUuid, ai.uid);
                model.setCache(storageStats.getCacheBytes());
                model.setData(storageStats.getDataBytes());
            } else {
                // Hidden API on older releases, reached through reflection
                Method method = PackageManager.class.getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                // The observer is called back through the binder interface and may run after this
                // method has returned. So cache and data can still hold their initial values when
                // the caller first reads the model.
                method.invoke(pm, packageInfo.applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                        model.setCache(stats.cacheSize);
                        model.setData(stats.dataSize);
                    }
                });
            }
            return model;
        } catch (Exception error) {
        }
        // Every exception is swallowed, so callers can treat null as "skip this package".
        return null;
    }

    /**
     * Works like getUsedAppFiles, but drops apps used within the last 30 days and sorts by most
     * recent use first.
     */
    public static ArrayList<AppFileModel> getAppsUnusedRecently(Context context) {
        // Below API 21, or without usage records, the result is empty, as in getUsedAppFiles.
        ArrayList<AppFileModel> list = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                Calendar calendar = Calendar.getInstance();
                long endTime = calendar.getTimeInMillis();
                SimpleDateFormat timeForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long startTime = timeForm.parse("2021-01-01 00:00:00").getTime();
                // endTime was read before this step, so it stays at now. The limit is 30 calendar
                // days earlier, taken from the same Calendar.
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                long timeLimitation = calendar.getTimeInMillis();
                List<UsageStats> result = usage.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, startTime, endTime);
                if (result != null && result.size() > 0) {
                    HashSet<String> set = new HashSet<>();
                    // A package with any record within the limit is used recently, whatever
                    // order the buckets come in: the set holds it first, so none of its records
                    // is listed.
                    for (UsageStats item : result) {
                        // A last-use time exactly equal to the limit counts as recent.
                        if (item.getLastTimeUsed() >= timeLimitation) {
                            set.add(item.getPackageName());
                        }
                    }
                    for (UsageStats item : result) {
                        try {
                            // Recent packages are already in the set, so add returns false for
                            // them. For every other package, the first record seen is the one that
                            // gets built.
                            if (set.add(item.getPackageName())) {
                                PackageManager pm = context.getPackageManager();
                                PackageInfo info = pm.getPackageInfo(item.getPackageName(), 0);
                                long firstInstall = info.firstInstallTime; // 毫秒
                                long recentUse = item.getLastTimeUsed(); //毫秒
                                AppFileModel model = buildAppFileModel(context, pm, info, firstInstall, recentUse);
                                if (model != null) {
                                    list.add(model);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(list, new Comparator<AppFileModel>() {
            @Override
            public int compare(AppFileModel o1, AppFileModel o2) {
                // Newest last use first. For example, a model last used at 5,000 ms sorts before
                // one at 3,000 ms.
                return Long.compare(o2.getRecentUse(), o1.getRecentUse());
            }
        });
        return list;
    }

    /**
     * Lists installed apps that are not system apps, not updated system apps, not stopped, and not
     * this app. Each one is marked selected, and its lastUpdateTime is stored as the recent-use
     * value. The list is sorted by that value, newest first.
     */
    public static List<AppFileModel> getUserAppList(Context context) {
        List<AppFileModel> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            int flags = packageInfo.applicationInfo.flags;
            // FLAG_STOPPED marks packages that were force-stopped or never launched since install,
            // so the test leaves them out.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (flags & ApplicationInfo.FLAG_STOPPED) == 0
                    && !packageInfo.packageName.equals(context.getPackageName())) {
                AppFileModel model = new AppFileModel();
                Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                String name = packageInfo.applicationInfo.loadLabel(pm).toString();
                String pkg = packageInfo.packageName;
                model.setIcon(icon);
                model.setName(name);
                model.setPkg(pkg);
                model.setSelect(true);
                model.setFirstInstall(packageInfo.firstInstallTime);
                model.setRecentUse(packageInfo.lastUpdateTime);
                list.add(model);
            }
        }

        Collections.sort(list, new Comparator<AppFileModel>() {
            @Override
            public int compare(AppFileModel o1, AppFileModel o2) {
                return Long.compare(o2.getRecentUse(), o1.getRecentUse());
            }
        });
        // Up to 12 matches, the whole list is returned. Above that, only a random-length prefix is
        // returned, as a view backed by the full list.
        if (list.size() > 12) {
            Random random = new Random();
            // nextInt(3) gives 0 to 2, so 8 to 10 entries are kept. For example, 20 matches and a
            // draw of 1 return the 9 most recently updated apps.
            return list.subList(0, 8 + random.nextInt(3));
        }
        return list;
    }

    /**
     * True whenever the FLAG_SYSTEM bit is set, and that bit is also set on updated system apps.
     */
    public static boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    // Returns true only when this app's process is found and is not in the foreground
    public static boolean isAppInBackground(Context context) {
        boolean inBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process whose name equals the package name matches. That is the main process;
        // processes whose names carry a suffix are not matched.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.e("AppState", "Foreground App:" + process.processName);
                } else {
                    inBackground = true;
                    Log.e("AppState", "Background App:" + process.processName);
                }
                // The search stops at the first match, so that process's importance alone decides
                // the result.
                break;
            }
        }
        return inBackground;
    }

    /**
     * Walks installed non-system apps in the order the package manager returns them and answers
     * for the first one that matches a check below. The first check tests a prefix and the others
     * test suffixes. When nothing matches it returns 1, so 1 is also the default.
     */
    public static int getVideoAppType(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> list = pm.getInstalledApplications(0);
        if (list != null && list.size() > 0) {
            for (ApplicationInfo item : list) {
                if ((item.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                String pkg = item.packageName;
                if (pkg.startsWith("com.ss.android.ugc")) {
                    return 1;
                } else if (pkg.endsWith("com.ss.android.article.video")) {
                    return 2;
                } else if (pkg.endsWith("com.smile.gifmaker") || pkg.endsWith("com.kuaishou.nebula") || pkg.endsWith("com.kwai.thanos")) {
                    return 3;
                }
            }
        }
        return 1;
    }
}
