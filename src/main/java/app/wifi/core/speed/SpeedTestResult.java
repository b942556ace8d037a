/*
 * A mutable holder that WifiSpeedTester fills phase by phase; the fields start at zero, so phases
 * not yet measured read as zero.
 */
package app.wifi.core.speed;

import java.util.Locale;

/**
 * What a speed test has measured so far: ping in ms, speeds in bytes per second.
 */
public class SpeedTestResult {
    private Float ping = 0f;
    private Double downloadSpeed = 0d;
    private Double uploadSpeed = 0d;

    public Float getPing() {
        return ping;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }

    public Double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getDownloadSpeedText() {
        return speedText(downloadSpeed);
    }

    public Double getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(double uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getUploadSpeedText() {
        return speedText(uploadSpeed);
    }

    /**
     * KB/s, or MB/s above 1024 KB/s, with one decimal: "512.0 KB/s", "3.2 MB/s".
     */
    private static String speedText(double speed) {
        // Binary units are used: 1,048,576 B/s is 1024 KB/s, which is not above 1024 and so shows
        // "1024.0 KB/s"; 2,097,152 B/s gives 2048 KB and "2.0 MB/s".
        double kb = speed / 1024;
        // Locale.US keeps a dot as the decimal mark whatever the device locale.
        return kb > 1024 ? String.format(Locale.US, "%.1f MB/s", kb / 1024) : String.format(Locale.US, "%.1f KB/s", kb);
    }
}
