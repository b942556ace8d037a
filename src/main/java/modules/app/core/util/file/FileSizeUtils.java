package modules.app.core.util.file;

public class FileSizeUtils {
    public static String formatSize(long size) {
        return size + "-B";
    }
}
