/*
 * Holds five file lists, one per category index 0 to 4, and one total size that callers add to or
 * subtract from with sizes they supply. The scan thread adds lists, the clean thread and the main
 * thread take deleted files out, and readers may fetch the lists and the total at any time.
 */
package common.app.core.junk;

import androidx.core.util.Pair;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.base.utils.event.EventMessage;

/**
 * The files one chat app's scan found, by category, and their running total. The scan fills it
 * from a background thread while the screens read it.
 */
public class JunkData {
    /** Categories; the first four are also the clean page's tabs in order. */
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    public static final int DOWNLOAD = 2;
    public static final int VOICE = 3;
    /** The "assured" part, safe to clean without review. */
    public static final int EMOJI = 4;

    private final int deletedEventType;
    /**
     * Each list is a CopyOnWriteArrayList, so a reader iterating get()'s result sees a fixed
     * snapshot while another thread adds or removes; it also lets removeGone remove while
     * iterating.
     */
    private final List<List<File>> categories = new ArrayList<>();
    private long totalSize;

    /**
     * @param deletedEventType the event a deleted file posts: 4009 for WeChat, 4010 for QQ
     */
    public JunkData(int deletedEventType) {
        this.deletedEventType = deletedEventType;
        for (int i = IMAGE; i <= EMOJI; i++) {
            categories.add(new CopyOnWriteArrayList<>());
        }
    }

    public List<File> get(int category) {
        return categories.get(category);
    }

    public synchronized void add(int category, List<File> files, long size) {
        categories.get(category).addAll(files);
        // The total grows by the size passed in, not by the files' lengths; the caller keeps the
        // two in step.
        totalSize += size;
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }

    public synchronized void clear() {
        for (List<File> files : categories) {
            files.clear();
        }
        totalSize = 0;
    }

    /**
     * Takes files that no longer exist out of the category and their size off the total.
     */
    public synchronized void removeGone(int category, long freed) {
        List<File> files = categories.get(category);
        for (File file : files) {
            if (!file.exists()) {
                files.remove(file);
            }
        }
        // The freed amount is subtracted whatever number of files left the list, so it must be the
        // size the caller actually deleted.
        totalSize -= freed;
    }

    /**
     * Deletes one file on the main thread. The event (path, size) goes out before the total drops:
     * the scan screen shows the total it reads minus that size.
     */
    public void delete(int category, File file) {
        // The length is read first because a file that no longer exists reports 0; if delete
        // fails, nothing is posted and nothing changes.
        long size = file.length();
        if (file.delete()) {
            EventBus.getDefault().post(new EventMessage<>(deletedEventType, new Pair<>(file.getAbsolutePath(), size)));
            removeGone(category, size);
        }
    }
}
