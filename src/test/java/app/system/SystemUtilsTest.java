/*
 * Robolectric tests for the system helpers: app lists built from package, usage and storage data,
 * process and memory queries, the privacy-policy check, channel-based terms pages, dates, intent
 * extras, file copy, delete and image listing, and the reward-unit cache. Apps are faked through
 * shadows of the package, usage-stats and storage-stats managers, and storage is looked up by uid
 * through StorageStatsByUid, so each installed package needs its own uid. Policy answers go to a
 * shared callback that records whether they arrive on the main thread, and network timing is
 * driven by a local socket plus advances of the main looper clock.
 */
package app.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.usage.*;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.os.Process;

import com.rentaro.lieying.model.AppFileModel;
import com.tencent.mmkv.MMKV;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.time.*;
import java.util.*;

import app.common.util.PrefsHelper;
import h.l.a.v.rewardcache.RewardUnitCacheManager;
import sdk.ads.core.module.unit.CachedUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageStatsByUid.class)
public class SystemUtilsTest {
    private static final long DAY = 86400000L;
    /**
     * Static, so it is taken once when the class loads and every usage and install time in a run
     * shares this one reference point.
     */
    private static final long NOW = System.currentTimeMillis();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = context.getSystemService(ActivityManager.class);
    /**
     * Filled by the callback in call order; the policy tests compare it as a whole list, so a
     * missing or extra answer fails them.
     */
    private final List<Boolean> answers = new ArrayList<>();
    /** Notes each answer; null when off the main thread. */
    private final PrivacyPolicyChecker.PolicyCallback callback =
            permitted -> answers.add(Looper.myLooper() == Looper.getMainLooper() ? permitted : null);
    /**
     * Incremented on each install so every package gets a distinct uid; StorageStatsByUid maps a
     * uid back to the first matching package, so equal uids would return another app's stats.
     */
    private int uid = 20000;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Installs an app; size is both its cache bytes and its update time. */
    private void install(String pkg, int flags, long size) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Placed earlier than every usage record below, the oldest of which is 60 days back.
        info.firstInstallTime = NOW - 400 * DAY;
        info.lastUpdateTime = size;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = flags;
        info.applicationInfo.uid = uid++;
        info.applicationInfo.storageUuid = context.getApplicationInfo().storageUuid;
        shadowOf(context.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = size;
        // Keyed by storage uuid, package and current user, the same key StorageStatsByUid queries
        // with.
        shadowOf(context.getSystemService(StorageStatsManager.class)).addStorageStats(info.applicationInfo.storageUuid, pkg, Process.myUserHandle(), stats);
    }

    private void used(String pkg, long daysAgo) {
        long time = NOW - daysAgo * DAY;
        // The last time stamp and the last-used time are both set to daysAgo whole days before
        // NOW; repeated calls for one package add separate records.
        shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_YEARLY,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setLastTimeStamp(time).setLastTimeUsed(time).build());
    }

    private static String names(List<AppFileModel> list) {
        String names = "";
        // Each entry becomes "pkg:cache " with a trailing space, so the expected strings also end
        // in a space.
        for (AppFileModel model : list) names += model.getPkg() + ":" + model.getCache() + " ";
        return names;
    }

    @Test
    public void appListsLeaveOutSystemAndStoppedAppsInTheirOrder() {
        // Sizes run 5, 500, 50, 0, out of install order, so the expected order can only come from
        // sorting, largest first.
        install("com.a", 0, 5);
        install("com.b", 0, 500);
        install("com.c", 0, 50);
        install("com.d", 0, 0);
        install("com.system", ApplicationInfo.FLAG_SYSTEM, 900);
        install("com.updated.system", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, 900);
        install("com.stopped", ApplicationInfo.FLAG_STOPPED, 900);
        // The system app's old record does not bring it into the unused list; a at 40 days and b
        // at 31 are past 30 days, while c at 29 is recent.
        used("com.system", 40);
        used("com.a", 40);
        used("com.b", 31);
        used("com.c", 29);
        // A record within 30 days keeps an older one of the same app out of the unused list.
        used("com.d", 60);
        used("com.d", 1);
        // System, updated-system and stopped apps are all left out, and the rest are sorted by
        // size, descending.
        assertEquals("com.b:500 com.c:50 com.a:5 com.d:0 ", names(AppFileUtils.getUsedAppFiles(context)));
        assertEquals("com.b:500 com.a:5 ", names(AppFileUtils.getAppsUnusedRecently(context)));
        // The user app list keeps the same order, but its entries carry cache 0.
        assertEquals("com.b:0 com.c:0 com.a:0 com.d:0 ", names(AppFileUtils.getUserAppList(context)));
    }

    @Test
    public void inBackgroundIsTrueForThisAppInTheBackground() {
        RunningAppProcessInfo process = new RunningAppProcessInfo(context.getPackageName(), 1, null);
        // A process with this app's own name at cached importance counts as background.
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(List.of(process));
        assertTrue(AppFileUtils.isAppInBackground(context));
        // The same object handed to the shadow is changed in place, so the second call sees
        // foreground importance.
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertFalse(AppFileUtils.isAppInBackground(context));
    }

    @Test
    public void videoAppTypeIsTheFirstUserAppMatching() {
        // The first package is installed as a system app, so the expected 2 has to come from a
        // user app installed after it.
        install("com.smile.gifmaker", ApplicationInfo.FLAG_SYSTEM, 0);
        install("com.ss.android.article.video", 0, 0);
        install("com.kuaishou.nebula", 0, 0);
        assertEquals(2, AppFileUtils.getVideoAppType(context));
    }

    @Test
    public void memoryIsReadAndOtherUserAppsAreKilled() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1234L;
        shadowOf(activityManager).setMemoryInfo(info);
        // The value comes back unchanged from MemoryInfo.availMem.
        assertEquals(1234L, MemoryUtils.getAvailableMemory(context));
        install("com.user", 0, 0);
        install("com.system", ApplicationInfo.FLAG_SYSTEM, 0);
        MemoryUtils.killBackgroundApps(context);
        // The shadow keeps the last package passed to killBackgroundProcesses; com.user being last
        // shows that the system app installed after it was skipped.
        assertEquals("com.user", shadowOf(activityManager).getBackgroundPackage());
    }

    private void setChannel(String channel) {
        // Edits the CHANNEL entry in this app's own metadata in place, where the policy check and
        // the terms URLs read it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", channel);
    }

    @Test
    public void policyLocalFlagsAnswerTrueAtOnce() {
        // Each of the three calls has a single local reason to grant: the channel value, then the
        // agree flag, then the MMKV flag with the agree flag reset.
        setChannel("ddl");
        PrivacyPolicyChecker.checkPolicy(context, callback);
        setChannel("official");
        PrefsHelper.putBoolean("SP_PRIVACY_AGREE", true);
        PrivacyPolicyChecker.checkPolicy(context, callback);
        PrefsHelper.putBoolean("SP_PRIVACY_AGREE", false);
        MMKV.defaultMMKV().encode("policy", true);
        PrivacyPolicyChecker.checkPolicy(context, callback);
        // All three answers are true and came on the main thread, since the callback stores null
        // otherwise.
        assertEquals(List.of(true, true, true), answers);
    }

    /** A local proxy takes the one policy request and drops it. */
    @Test
    public void queuedPolicyCallbacksShareOneRequestAndGetFalseLater() throws Exception {
        // Port 0 picks a free port; the HTTPS proxy properties send the policy request to this
        // socket, which accepts it and closes it at once, so the request fails.
        try (ServerSocket proxy = new ServerSocket(0)) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
            PrivacyPolicyChecker.checkPolicy(context, callback);
            // A null callback joins the same request but adds nothing to answers, so three calls
            // give two answers.
            PrivacyPolicyChecker.checkPolicy(context, null);
            PrivacyPolicyChecker.checkPolicy(context, callback);
            proxy.setSoTimeout(5000);
            // Waits up to 5 s for the single connection; a timeout would throw and fail the test.
            proxy.accept().close();
            // After 499 ms of main-looper time nothing has been delivered; one more millisecond,
            // 500 in all, delivers false to both queued callbacks.
            awaitAnswers(499);
            assertEquals(List.of(), answers);
            awaitAnswers(1);
            assertEquals(List.of(false, false), answers);
            // The in-flight flag is cleared once the failed request has been handled.
            assertFalse(PrivacyPolicyChecker.requesting.get());
            proxy.setSoTimeout(100);
            // A second accept times out after 100 ms, showing that the three calls opened only one
            // connection.
            assertThrows(IOException.class, proxy::accept);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    private static void awaitAnswers(long idleMillis) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, for the background request to end, then
        // advances the main looper clock so its delayed posts run.
        for (int i = 0; i < 200 && PrivacyPolicyChecker.requesting.get(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMillis));
    }

    @Test
    public void termsPagesFollowTheChannel() {
        String pages = "http://share.service.example/terms/app/";
        // The default channel maps to the user-agreement page; setting a channel changes the name
        // of the rights page.
        assertEquals(pages + "user.html", TermsUrls.getUserAgreementUrl(context));
        setChannel("huawei");
        assertEquals(pages + "huaweirights.html", TermsUrls.getRightsUrl(context));
    }

    @Test
    public void todayIsTheCalendarDay() {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Local midnight today counts as today and one millisecond earlier does not; getMonth is
        // checked against the 1-based month from LocalDate.
        assertTrue(DateUtils.isToday(midnight));
        assertFalse(DateUtils.isToday(midnight - 1));
        assertEquals(LocalDate.now().getMonthValue(), DateUtils.getMonth(midnight));
    }

    @Test
    public void extrasGoInAndNullStaysOut() {
        Intent intent = IntentUtils.putExtraAny(new Intent(), "KEY_PING", 12.5);
        // A null value is skipped, so the intent holds only the one double extra.
        IntentUtils.putExtraAny(intent, "null", null);
        assertEquals(12.5, intent.getDoubleExtra("KEY_PING", 0), 0);
        assertEquals(1, intent.getExtras().size());
    }

    @Test
    public void processNameIsTheTrimmedCommandLine() throws Exception {
        int pid = (int) ProcessHandle.current().pid();
        // The file holds the arguments separated and ended by NUL bytes; trim drops the trailing
        // NUL because it removes every char at or below a space. This needs a host with /proc.
        String commandLine = Files.readString(Path.of("/proc/" + pid + "/cmdline"));
        assertEquals(commandLine.trim(), ProcessNameUtils.INSTANCE.readProcessName(pid));
        // A negative pid has no /proc entry, and the result is null.
        assertNull(ProcessNameUtils.INSTANCE.readProcessName(-1));
    }

    @Test
    public void interstitialCountStartsAtOne() {
        InterstitialCounter.incrementFirstInterCount(context);
        // The counter starts from the stored default of 0, so one increment stores 1.
        assertEquals(1, SpUtils.get(context, "SP_FIRST_INTER", 0));
    }

    private File write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        // Creates missing parent folders so that nested paths such as dir/two.txt can be written.
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), text.getBytes()).toFile();
    }

    @Test
    public void copyOverwritesAndDeleteReportsEachFileRemoved() throws IOException {
        File five = write("five.txt", "older text");
        // The target held 10 bytes and afterwards holds 5, so the copy truncates it rather than
        // writing over its start.
        FileUtils.copyFile(write("source.txt", "12345"), five);
        File two = write("dir/two.txt", "12");
        File missing = new File(folder.getRoot(), "missing.txt");
        // 5 + 2 + 0: a missing file adds nothing.
        assertEquals(7, FileUtils.getTotalSize(List.of(five, two, missing)));
        List<Long> freed = new ArrayList<>();
        // dir still holds two.txt, so its delete fails.
        FileUtils.deleteFiles(List.of(five, missing, two.getParentFile(), two), freed::add);
        // Only files actually removed are reported, with their sizes: five gives 5, the missing
        // file and the still-full dir give nothing, and two gives 2.
        assertEquals(List.of(5L, 2L), freed);
        assertFalse(five.exists() || two.exists());
    }

    @Test
    public void imagesAreListedBreadthFirstAndDeeperOnesByExtension() throws IOException {
        write("top.txt", "1");
        write("empty.png", "");
        write("one/a.png", "22");
        write("one/b.JPG", "333");
        write("one/two/deep.jpeg", "4444");
        write("three/f.jpg", "55555");
        write("three/four/deep2.png", "666666");
        // The sizes tell the files apart.
        List<Long> sizes = new ArrayList<>();
        // Five files are found: top.txt (1), a.png (2), f.jpg (5), deep.jpeg (4) and deep2.png
        // (6); the empty png and the upper-case .JPG file are not among them.
        assertEquals(5, FileUtils.listImageFiles(folder.getRoot().getPath(), sizes::add).size());
        // The root level comes first, then the two first-level folders, then the two second-level
        // ones; order within a level is not fixed, hence the sets.
        assertEquals(1L, (long) sizes.get(0));
        assertEquals(Set.of(2L, 5L), Set.copyOf(sizes.subList(1, 3)));
        assertEquals(Set.of(4L, 6L), Set.copyOf(sizes.subList(3, 5)));
        // Only the names of the immediate subfolders are returned.
        assertEquals(Set.of("one", "three"), Set.copyOf(FileUtils.listSubDirNames(folder.getRoot().getPath())));
    }

    @Test
    public void aCachedUnitIsTakenOnceAndANewOneReplacesIt() {
        RewardUnitCacheManager cache = RewardUnitCacheManager.getInstance();
        CachedUnit unit = new CachedUnit();
        cache.cacheUnit("reward", "unit", new CachedUnit());
        // Caching under the same two keys replaces the earlier unit.
        cache.cacheUnit("reward", "unit", unit);
        assertSame(unit, cache.takeUnit("reward", "unit"));
        // takeUnit removes the entry, so a second take returns null.
        assertNull(cache.takeUnit("reward", "unit"));
    }
}
