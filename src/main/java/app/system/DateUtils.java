package app.system;

import java.util.Calendar;

/**
 * Calendar fields are read in the device's default time zone.
 */
public final class DateUtils {
    public static final int getCurrentDay() {
        return getDayOfMonth(getNowMillis());
    }

    public static final int getCurrentMonth() {
        return getMonth(getNowMillis());
    }

    public static final long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static final int getCurrentYear() {
        return getYear(getNowMillis());
    }

    public static final int getDayOfMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Field 5 is Calendar.DAY_OF_MONTH, which is 1-based.
        return calendar.get(5);
    }

    public static final int getMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Field 2 is Calendar.MONTH, which is zero-based, so January becomes 1.
        return calendar.get(2) + 1;
    }

    public static final int getYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Field 1 is Calendar.YEAR.
        return calendar.get(1);
    }

    /**
     * Compares the calendar day, not a 24-hour window, so 23:59 yesterday gives false.
     */
    public static final boolean isToday(long timeMillis) {
        return getYear(timeMillis) == getCurrentYear() && getMonth(timeMillis) == getCurrentMonth() && getDayOfMonth(timeMillis) == getCurrentDay();
    }
}
