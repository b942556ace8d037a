/*
 * Formats a byte count for display by repeated division by 1024, up to terabytes.
 */
package modules.app.core.util.file;

import java.util.Locale;

public class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * "number-unit" in steps of 1024, e.g. "512-B", "1.5-MB": callers split it on "-".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "-B";
        }
        double value = size;
        int unit = 0;
        // For example, 1572864 divides twice to 1.5, giving "1.5-MB"; past TB it stops dividing,
        // so 2^50 bytes is "1024.0-TB". Locale.US keeps the point as the decimal mark.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f-%s", value, UNITS[unit]);
    }
}
