/*
 * Reads a process's name from /proc/<pid>/cmdline and trims blanks and control characters from
 * both ends. Returns null when the file cannot be read.
 */
package app.system;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ProcessNameUtils {
    public static final ProcessNameUtils INSTANCE = new ProcessNameUtils();

    public final String readProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline separates arguments with NUL bytes rather than newlines, so readLine returns
            // the whole content. Trailing NULs are then removed by the trim.
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // Trim leading and trailing whitespace and control characters
                int i = 0;
                int length = processName.length() - 1;
                boolean startFound = false;
                while (i <= length) {
                    // Anything at or below ' ' (code 32) counts as blank, so NUL and other control
                    // characters are trimmed too. For example, "  app\0" becomes "app": i stops at
                    // 2 and length drops from 5 to 4.
                    boolean blank = processName.charAt(!startFound ? i : length) <= ' ';
                    if (!startFound) {
                        if (!blank) {
                            startFound = true;
                        } else {
                            i++;
                        }
                    } else if (!blank) {
                        break;
                    } else {
                        length--;
                    }
                }
                // For an all-blank name, i moves past length and the result is empty.
                processName = processName.subSequence(i, length + 1).toString();
            }
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
            }
            return null;
        }
        try {
            // reader is non-null here, because a failed open would have gone to the catch.
            reader.close();
        } catch (IOException err) {
            err.printStackTrace();
        }
        return processName;
    }
}
