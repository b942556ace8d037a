package modules.app.core.util;

import android.content.Context;

public class WifiUtils {
    public static String getSsid(Context context) {
        return "";
    }
}
