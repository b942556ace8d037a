package app.wifi.core.speed;

public class SpeedTestResult {
    private Float ping = 0f;
    private Double downloadSpeed = 0d;
    private Double uploadSpeed = 0d;

    public Float getPing() {
        return ping;
    }

    public Double getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getDownloadSpeedText() {
        return String.valueOf(downloadSpeed);
    }

    public Double getUploadSpeed() {
        return uploadSpeed;
    }

    public String getUploadSpeedText() {
        return String.valueOf(uploadSpeed);
    }
}
