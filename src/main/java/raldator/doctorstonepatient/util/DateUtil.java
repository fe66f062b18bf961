package raldator.doctorstonepatient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. The server sends times as epoch milliseconds (numbers, or digit strings in
 * String fields) and days as "yyyy-MM-dd".
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /** "yyyy-MM-dd" of the day n days from now. */
    public static String getDayAfter(int days) {
        return format(System.currentTimeMillis() + days * DAY, DATE);
    }

    /** Current time as "HH:mm:ss". */
    public static String getTime() {
        return format(System.currentTimeMillis(), "HH:mm:ss");
    }

    /** "HH:mm" */
    public static String getTime(String time) {
        return format(time, TIME);
    }

    /** "yyyy-MM-dd" */
    public static String getDate(String time) {
        return format(time, DATE);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getDateAndTime(String time) {
        return format(time, DATE_TIME);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String longToData(long millis) {
        return format(millis, DATE_TIME);
    }

    /** "yyyy-MM-dd" */
    public static String getData(long millis) {
        return format(millis, DATE);
    }

    /** Milliseconds of a "yyyy-MM-dd" day at 00:00, 0 if it cannot be parsed. */
    public static long getTimeFromString(String date) {
        long millis = toMillis(date);
        return millis < 0 ? 0 : millis;
    }

    /** This time tomorrow. */
    public static long getTomorrow() {
        return System.currentTimeMillis() + DAY;
    }

    /** This time in 30 days: the last day that can be booked. */
    public static long get30DayLater() {
        return System.currentTimeMillis() + 30 * DAY;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Formats digits (epoch ms) or a date string; text that is neither is returned as is. */
    private static String format(String time, String pattern) {
        long millis = toMillis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        return format(millis, pattern);
    }

    /** Epoch ms of digits, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; -1 if none fits. */
    private static long toMillis(String time) {
        if (time == null) {
            return -1;
        }
        time = time.trim();
        if (time.matches("\\d{9,}")) {
            return Long.parseLong(time);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DATE};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                sdf.setLenient(false);
                return sdf.parse(time).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }
}
