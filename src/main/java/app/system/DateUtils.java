/*
 * Reads year, month and day of month from millisecond timestamps in the device's default time zone
 * and calendar, and compares a timestamp's date with today's.
 */
package app.system;

import java.util.Calendar;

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
        // DAY_OF_MONTH is 1-based.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static final int getMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // MONTH is zero-based, so January becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static final int getYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR);
    }

    public static final boolean isToday(long timeMillis) {
        // True only when year, month and day all match the current local date. For example, 00:05
        // and 23:55 today both qualify, but the same date one year earlier does not, because the
        // year differs.
        return getYear(timeMillis) == getCurrentYear() && getMonth(timeMillis) == getCurrentMonth() && getDayOfMonth(timeMillis) == getCurrentDay();
    }
}
