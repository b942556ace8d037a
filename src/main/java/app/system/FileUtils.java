/*
 * File helpers built on java.io. One copies a file through NIO channels; others delete or total
 * the size of a list of files, list the subfolder names of a folder, and walk a folder tree for
 * images. Deletion and the image walk report byte counts through a ProgressCallback, one call per
 * file, so a caller can keep a running total.
 */
package app.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.system.scan.file.callback.ProgressCallback;

public class FileUtils {

    /**
     * Creates or overwrites dst and copies the whole length of src with one transferFrom.
     * IOExceptions are only printed, so the method returns normally either way. Both channels that
     * were opened get closed in the finally block.
     */
    public static void copyFile(File src, File dst) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(src).getChannel();
            outputChannel = new FileOutputStream(dst).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Missing files and files whose delete fails are passed over silently. freed gets the size of
     * each file actually removed: deleting files of 100 and 250 bytes gives two calls, with 100
     * and 250. A null freed is allowed.
     */
    public static void deleteFiles(List<File> files, ProgressCallback<Long> freed) {
        for (File it : files) {
            if (it.exists()) {
                // Size has to be read before the file is gone
                long length = it.length();
                if (it.delete()) {
                    if (freed != null) {
                        freed.invoke(length);
                    }
                }
            }
        }
    }

    public static long getTotalSize(List<File> files) {
        long total = 0;
        for (File it : files) {
            // File.length returns 0 for a missing file, so it adds nothing. For a directory, the
            // value it returns is not specified.
            total += it.length();
        }
        return total;
    }

    public static List<String> listSubDirNames(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null when the path is not a readable directory. In that case an
        // immutable empty list comes back.
        if (files == null) {
            return Collections.emptyList();
        }
        List<String> ret = new ArrayList<>();
        for (File it : files) {
            if (it.isDirectory()) {
                ret.add(it.getName());
            }
        }
        return ret;
    }

    /**
     * Breadth-first walk that uses dirs as its queue. Files directly under path are kept whatever
     * their extension. Deeper down, only names ending in .jpg, .png or .jpeg count, with a
     * case-sensitive match. Empty files are skipped at every level, and sizeIncrement gets the
     * length of each kept file.
     */
    public static LinkedList<File> listImageFiles(String path, ProgressCallback<Long> sizeIncrement) {
        LinkedList<File> dirs = new LinkedList<File>();
        LinkedList<File> ret = new LinkedList<File>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File it : files) {
                if (it.isDirectory()) {
                    dirs.add(it);
                } else {
                    if (it.length() == 0) continue;
                    ret.add(it);
                    if (sizeIncrement != null) {
                        sizeIncrement.invoke(it.length());
                    }
                }
            }
        }
        while (!dirs.isEmpty()) {
            File dir = dirs.removeFirst();
            // An entry queued as a directory may no longer be one when it is taken out. It is then
            // handled as a file, without the extension filter.
            if (dir.isDirectory()) {
                files = dir.listFiles();
                if (files == null) {
                    // An unreadable directory is skipped, and the walk goes on.
                    continue;
                }
                for (File it : files) {
                    if (it.isDirectory()) {
                        dirs.add(it);
                    } else {
                        if (it.length() == 0) continue;
                        if (!it.getName().endsWith(".jpg") && !it.getName().endsWith(".png") && !it.getName().endsWith(".jpeg"))
                            continue;
                        ret.add(it);
                        if (sizeIncrement != null) {
                            sizeIncrement.invoke(it.length());
                        }
                    }
                }
            } else {
                if (dir.length() == 0) continue;
                ret.add(dir);
                if (sizeIncrement != null) {
                    sizeIncrement.invoke(dir.length());
                }
            }
        }
        return ret;
    }
}
