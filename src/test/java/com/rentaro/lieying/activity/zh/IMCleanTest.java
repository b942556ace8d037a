/*
 * Robolectric tests of the WX and QQ junk scans and their per-category clean pages, run against
 * small files written under external storage before each test. Scan screens fill the category list
 * and totals from a background scan, so the tests poll the main looper with real sleeps until a
 * view changes. Clean pages are built from the intent a category row launches; their fragments
 * hold one list per category, in the order of the scan list. Interstitial attempts are counted
 * from log lines, and the last test checks the size formatter and the daily ad rule directly.
 */
package com.rentaro.lieying.activity.zh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.system.SpUtils;
import common.app.core.util.ad.frequency.AdFrequencyUtils;
import modules.app.core.clean.WXCleanManager;
import modules.app.core.util.file.FileSizeUtils;

/**
 * A tall screen lets each RecyclerView lay out all of its rows. row and texts need this, because
 * they only see attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IMCleanTest {
    /**
     * The path prefix of the WX tree. The QQ files sit beside it under the same parent folder.
     */
    private static final String WX = "tencent/MicroMsg/";
    private File root;

    /**
     * Worked sizes for the WX tree: images are 2000 + 1000 = 3000 B, shown as "2.9 KB"; videos
     * 8000 B, "7.8 KB"; the download 3000 B; voice 700 B; emoji 1000 B; 15,700 B in all, "15.3
     * KB". For QQ: images 2000 B, "2.0 KB"; video 2500 B, "2.4 KB"; the download 1200 B, "1.2 KB";
     * voice 300 B; emoji 800 B; 6800 B in all, "6.6 KB".
     */
    @Before
    public void makeTree() throws IOException {
        root = Environment.getExternalStorageDirectory();
        // A thumbnail without an image extension and an empty download are not junk.
        write(WX + "acc1/image2/ab/1.jpg", 2000);
        write(WX + "acc1/image2/ab/th_1", 300);
        write(WX + "acc2/image2/2.png", 1000);
        write(WX + "acc1/video/1.mp4", 5000);
        write(WX + "acc2/video/2.mp4", 3000);
        write(WX + "Download/a.pdf", 3000);
        write(WX + "Download/empty.txt", 0);
        write(WX + "acc1/voice2/aa/bb/1.amr", 700);
        write(WX + "acc1/emoji/e1", 400);
        write(WX + "acc2/emoji/e2", 600);
        write("tencent/MobileQQ/chatpic/chatimg/a.jpg", 1500);
        write("tencent/MobileQQ/chatpic/chatimg/b.jpg", 500);
        write("tencent/MobileQQ/shortvideo/s.mp4", 2500);
        write("tencent/QQfile_recv/f.zip", 1200);
        write("tencent/MobileQQ/12345/ptt/p.amr", 300);
        write("tencent/MobileQQ/.emotionsm/em", 800);
    }

    /**
     * Creates the parent folders and a zero-filled file of the given length.
     */
    private void write(String path, int bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Polls for at most 10 s of real time. Each round moves the looper 20 ms and sleeps 10 ms so
     * the scan thread can post, and a final 100 ms lets follow-up posts land. waitFor(() -> true)
     * does only that last step.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends IMScanActivity> ActivityController<T> scan(Class<T> type) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // The clear button becomes visible once the scan is done.
        waitFor(() -> controller.get().btnClear.getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Collects the text of visible views depth-first. Each TextView adds its text and '|', a
     * hidden view drops its whole subtree, and other leaves add nothing.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * The number and the unit together, for example "15.3 KB".
     */
    private static String total(IMScanActivity activity) {
        return activity.totalSize.getText() + " " + activity.totalUnit.getText();
    }

    private static RecyclerView list(List<Fragment> tabs, int position) {
        // Gets the list of the fragment at that position on the clean page. Positions follow the
        // scan list: images 0, video 1, download 2, voice 3.
        return tabs.get(position).requireView().findViewById(R.id.im_clean_list);
    }

    /**
     * Returns the first attached row whose text begins with the given label and '|'. When none
     * matches, the error lists every text in the list.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text + "|")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(texts(list));
    }

    private static int adsShown(String placement) {
        // Counts InterstitialAds log lines that start with "no ad for " and the placement, which
        // is how ad attempts show up in these tests.
        return (int) ShadowLog.getLogsForTag("InterstitialAds").stream()
                .filter(log -> log.msg.startsWith("no ad for " + placement)).count();
    }

    @Test
    public void wxScanSortsCategoriesAndTotals() throws Exception {
        ActivityController<WXScanActivity> controller = scan(WXScanActivity.class);
        WXScanActivity activity = controller.get();
        // Only voice and emoji show in bytes, because both stay under 1024 B. The 1000 B assured
        // part is the emoji.
        assertEquals("图片|2.9 KB|视频|7.8 KB|下载|2.9 KB|语音|700 B|表情|1000 B|", texts(activity.deepCleanList));
        assertEquals("15.3 KB", total(activity));
        assertEquals("1000 B", activity.assuredSize.getText().toString());
        controller.destroy();
    }

    @Test
    public void clearDeletesTheAssuredPartOnly() throws Exception {
        ActivityController<WXScanActivity> controller = scan(WXScanActivity.class);
        WXScanActivity activity = controller.get();
        // A review page opened and closed leaves the scan as it was.
        row(activity.deepCleanList, "下载").performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(WXCleanActivity.class, review).setup().destroy();
        // Clearing removes only the emoji files: 15,700 - 1000 = 14,700 B, shown as "14.4 KB". The
        // download tab still lists a.pdf afterwards.
        activity.btnClear.performClick();
        waitFor(() -> activity.btnClear.getVisibility() == View.GONE);
        assertFalse(new File(root, WX + "acc1/emoji/e1").exists());
        assertFalse(new File(root, WX + "acc2/emoji/e2").exists());
        assertEquals("1000 B", activity.assuredSize.getText().toString());
        assertEquals("14.4 KB", total(activity));
        // Clearing is expected to try one clean interstitial and one result interstitial.
        assertEquals(1, adsShown("YOUR_CLEAN_PLACEMENT_ID"));
        assertEquals(1, adsShown("YOUR_RESULT_PLACEMENT_ID"));
        ActivityController<WXCleanActivity> again = Robolectric.buildActivity(WXCleanActivity.class, review).setup();
        waitFor(() -> true);
        assertEquals("a.pdf|2.9 KB|保存|删除|", texts(list(again.get().getSupportFragmentManager().getFragments(), 2)));
        again.destroy();
        controller.destroy();
    }

    @Test
    public void rowOpensTheCleanPageAndTheTotalFollowsDeletions() throws Exception {
        ActivityController<WXScanActivity> scanController = scan(WXScanActivity.class);
        WXScanActivity scanActivity = scanController.get();
        row(scanActivity.deepCleanList, "视频").performClick();
        Intent intent = shadowOf(scanActivity).getNextStartedActivity();
        assertEquals(WXCleanActivity.class.getName(), intent.getComponent().getClassName());
        // The row's intent names its category in the "CLEAN TYPE" extra.
        assertEquals("视频", intent.getStringExtra("CLEAN TYPE"));

        ActivityController<WXCleanActivity> controller = Robolectric.buildActivity(WXCleanActivity.class, intent).setup();
        waitFor(() -> true);
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        assertEquals("a.pdf|2.9 KB|保存|删除|", texts(list(tabs, 2)));

        // Deleting 1.mp4 (5000 B) is expected to drop the scan screen's total to 10,700 B, shown
        // as "10.4 KB", even though the deletion happens on the clean page.
        row(list(tabs, 1), "1.mp4").findViewById(R.id.im_file_delete).performClick();
        waitFor(() -> true);
        assertFalse(new File(root, WX + "acc1/video/1.mp4").exists());
        assertEquals("2.mp4|2.9 KB|保存|删除|", texts(list(tabs, 1)));
        assertEquals("10.4 KB", total(scanActivity));

        // Saving copies the file into public Downloads without deleting it, so the total does not
        // change.
        row(list(tabs, 1), "2.mp4").findViewById(R.id.im_file_save).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "2.mp4");
        assertEquals(3000, saved.length());
        assertEquals("已保存到" + saved.getParent(), ShadowToast.getTextOfLatestToast());

        // Cleaning all images (3000 B) leaves 7700 B, shown as "7.5 KB", and an empty image list.
        tabs.get(0).requireView().findViewById(R.id.im_clean_all).performClick();
        waitFor(() -> true);
        assertFalse(new File(root, WX + "acc1/image2/ab/1.jpg").exists());
        assertFalse(new File(root, WX + "acc2/image2/2.png").exists());
        assertEquals("", texts(list(tabs, 0)));
        assertEquals("7.5 KB", total(scanActivity));
        // One clean interstitial a day.
        assertEquals(1, adsShown("YOUR_ITEM_CLEAN_PLACEMENT_ID"));
        assertEquals(0, adsShown("YOUR_ALL_CLEAN_PLACEMENT_ID"));
        controller.destroy();
        scanController.destroy();
    }

    @Test
    public void qqScanAndItsDeletionsFollowTheTotal() throws Exception {
        ActivityController<QQScanActivity> scanController = scan(QQScanActivity.class);
        QQScanActivity scanActivity = scanController.get();
        assertEquals("图片|2.0 KB|视频|2.4 KB|下载|1.2 KB|语音|300 B|表情|800 B|", texts(scanActivity.deepCleanList));
        assertEquals("6.6 KB", total(scanActivity));
        row(scanActivity.deepCleanList, "语音").performClick();
        Intent intent = shadowOf(scanActivity).getNextStartedActivity();
        assertEquals(QQCleanActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<QQCleanActivity> controller = Robolectric.buildActivity(QQCleanActivity.class, intent).setup();
        waitFor(() -> true);
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        // Deleting p.amr (300 B) and all images (2000 B) leaves 4500 B, shown as "4.4 KB".
        row(list(tabs, 3), "p.amr").findViewById(R.id.im_file_delete).performClick();
        tabs.get(0).requireView().findViewById(R.id.im_clean_all).performClick();
        waitFor(() -> true);
        assertFalse(new File(root, "tencent/MobileQQ/12345/ptt/p.amr").exists());
        assertFalse(new File(root, "tencent/MobileQQ/chatpic/chatimg/a.jpg").exists());
        assertEquals("4.4 KB", total(scanActivity));
        assertEquals(1, adsShown("YOUR_ITEM_CLEAN_PLACEMENT_ID"));
        controller.destroy();
        scanController.destroy();
    }

    @Test
    public void backDuringTheScanAsksAndReleaseStopsIt() throws Exception {
        WXCleanManager manager = WXCleanManager.getInstance();
        ActivityController<WXScanActivity> controller;
        // Holding the manager keeps the scan from posting until it is released.
        synchronized (manager) {
            controller = Robolectric.buildActivity(WXScanActivity.class).setup();
            // Back during the scan shows the EXIT dialog instead of closing. Only its positive
            // button finishes the activity.
            controller.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            manager.release();
        }
        // Gives the scan thread real time to take the freed monitor and see the release before the
        // looper is drained. After that nothing reaches the list, the total is 0 and the animation
        // stays visible.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        WXScanActivity activity = controller.get();
        assertEquals("", texts(activity.deepCleanList));
        assertEquals(0, manager.getTotalSize());
        assertEquals(View.VISIBLE, activity.cleanAnimationView.getVisibility());
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EXIT");
        assertFalse(activity.isFinishing());
        ((AlertDialog) exit.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void formatSizeAndTheDailyAdRule() {
        // 1023 stays in bytes and 1024 is the first KB value. 1536 × 1024 is 1.5 MB and 2 << 30 is
        // 2 GB. This formatter joins the number and the unit with '-'.
        assertEquals("1023-B", FileSizeUtils.formatSize(1023));
        assertEquals("1.0-KB", FileSizeUtils.formatSize(1024));
        assertEquals("1.5-MB", FileSizeUtils.formatSize(1536 * 1024));
        assertEquals("2.0-GB", FileSizeUtils.formatSize(2L << 30));

        Context context = RuntimeEnvironment.getApplication();
        // Marking the WX ad as shown blocks it for the day but leaves the QQ rule alone.
        AdFrequencyUtils.markWXCleanAdShown(context);
        assertFalse(AdFrequencyUtils.shouldShowWXCleanAd(context));
        assertTrue(AdFrequencyUtils.shouldShowQQCleanAd(context));
        // A stamp at 23:59 on the previous day must allow the ad again at any time the test runs,
        // so the rule counts calendar days rather than a 24-hour window.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        yesterday.set(Calendar.MINUTE, 59);
        SpUtils.putLong(context, "SP_WX_CLEAN_AD_TIME", yesterday.getTimeInMillis());
        assertTrue(AdFrequencyUtils.shouldShowWXCleanAd(context));
    }
}
