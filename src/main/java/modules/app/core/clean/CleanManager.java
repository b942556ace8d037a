/*
 * Runs each scan on a fresh named thread that walks the five category folders in order and
 * collects the files. For each category it adds them to the shared JunkData and posts the results
 * while holding this object's lock. The field scanThread marks the one current scan: startScan
 * replaces it and release clears it, and a scan thread that finds it is no longer current stops
 * before adding or posting. startClean runs separately on its own thread and touches only the
 * emoji category.
 */
package modules.app.core.clean;

import android.os.Environment;

import androidx.core.util.Pair;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.base.utils.event.EventMessage;
import app.system.FileUtils;
import common.app.core.junk.JunkData;

/**
 * Scans one chat app's folders on external storage into its JunkData, off the main thread, and
 * posts what it finds: per category found a row (4002 image to 4006 emoji, (size, folder)), the
 * running total after each category (4007, (_, total)), then the total and the assured emoji part
 * (4008, (total, assured)) and the end (4011, (total, _)). startClean deletes the assured part and
 * posts 6001 (cleaned, remaining total).
 */
public abstract class CleanManager {
    private final JunkData junkData;
    private final String[] folders;
    private Thread scanThread;

    /**
     * @param folders per JunkData category, a folder relative to external storage; a "*" stands for
     *                each account folder found there
     */
    protected CleanManager(JunkData junkData, String[] folders) {
        this.junkData = junkData;
        this.folders = folders;
    }

    /**
     * Clearing and replacing the thread happen under the lock, so an older scan still running can
     * no longer add to the cleared data; it notices at its next check and returns.
     */
    public synchronized void startScan() {
        junkData.clear();
        scanThread = new Thread(this::scan, getClass().getSimpleName());
        scanThread.start();
    }

    private void scan() {
        long size = 0;
        for (int category = JunkData.IMAGE; category <= JunkData.EMOJI; category++) {
            List<File> found = new ArrayList<>();
            File row = null;
            // Listing runs outside the lock; a cancelled scan still walks the current category's
            // folders and stops only at the check below.
            for (File folder : accountFolders(folders[category])) {
                List<File> files = new ArrayList<>();
                if (category == JunkData.IMAGE) {
                    files.addAll(FileUtils.listImageFiles(folder.getPath(), null));
                } else {
                    listFiles(folder, files);
                }
                // The row names the first folder that gave files; a category with no files posts
                // no row but still posts the running total.
                if (row == null && !files.isEmpty()) {
                    row = folder;
                }
                found.addAll(files);
            }
            size = FileUtils.getTotalSize(found);
            synchronized (this) {
                if (scanThread != Thread.currentThread()) {
                    return;
                }
                junkData.add(category, found, size);
                if (row != null) {
                    post(4002 + category, size, row);
                }
                post(4007, null, junkData.getTotalSize());
            }
        }
        synchronized (this) {
            if (scanThread == Thread.currentThread()) {
                // The emoji category comes last, so size is the assured part.
                post(4008, junkData.getTotalSize(), size);
                post(4011, junkData.getTotalSize(), null);
                scanThread = null;
            }
        }
    }

    private static List<File> accountFolders(String path) {
        File root = Environment.getExternalStorageDirectory();
        List<File> ret = new ArrayList<>();
        int account = path.indexOf('*');
        if (account < 0) {
            ret.add(new File(root, path));
            return ret;
        }
        for (String name : FileUtils.listSubDirNames(new File(root, path.substring(0, account)).getPath())) {
            ret.add(new File(root, path.replace("*", name)));
        }
        return ret;
    }

    /**
     * Every non-empty file under dir, at any depth.
     */
    private static void listFiles(File dir, List<File> into) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, which counts as empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file, into);
            } else if (file.length() > 0) {
                into.add(file);
            }
        }
    }

    private static <A, B> void post(int type, A first, B second) {
        EventBus.getDefault().post(new EventMessage<>(type, new Pair<>(first, second)));
    }

    public void startClean() {
        new Thread(() -> {
            // A one-element array lets the callback lambda add to the count.
            long[] cleaned = {0};
            FileUtils.deleteFiles(junkData.get(JunkData.EMOJI), freed -> cleaned[0] += freed);
            // Files the deletion removed leave the emoji list, and the counted bytes leave the
            // total, before the result is posted.
            junkData.removeGone(JunkData.EMOJI, cleaned[0]);
            post(6001, cleaned[0], junkData.getTotalSize());
        }, getClass().getSimpleName()).start();
    }

    public long getTotalSize() {
        return junkData.getTotalSize();
    }

    /**
     * Stops a running scan (it posts nothing more). What was found stays until the next startScan.
     */
    public synchronized void release() {
        scanThread = null;
    }
}
