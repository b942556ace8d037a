/*
 * Reads the current WiFi name from WifiManager and turns a missing service, a missing connection
 * or the system's unknown-name value into an empty string.
 */
package modules.app.core.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {
    /**
     * The name of the connected WiFi without its quotes, or "" when there is none or it is hidden
     * from the app.
     */
    public static String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Every double quote is removed, so the quoted name "Home" comes back as Home.
        return ssid.replace("\"", "");
    }
}
