/*
 * startTest walks values() in declaration order, so reordering the constants reorders the phases;
 * getValue is also the number posted with 8004.
 */
package app.wifi.core.speed;

/**
 * The phases of a speed test, in the order they run; the value travels in event 8003.
 */
public enum SpeedTestType {
    PING(0),
    DOWNLOAD(1),
    UPLOAD(2);

    private final int value;

    SpeedTestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
