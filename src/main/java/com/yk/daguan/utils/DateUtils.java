package com.yk.daguan.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and day arithmetic for the "yyyy-MM-dd" style texts the screens show.
 */
public class DateUtils {

    /**
     * Patterns strTodate tries, longest first, so "2020-01-02 08:30:00" keeps its time.
     */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd",
            "yyyy年MM月dd日",
    };

    /**
     * A fixed day length is only right on local time, which dayNumber produces first.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The date in the pattern, e.g. getFormatDateStr(date, "yyyy-MM-dd") → "2020-01-31"; "" for
     * a null date or pattern.
     */
    public static String getFormatDateStr(Date date, String pattern) {
        if (date == null || TextUtils.isEmpty(pattern)) {
            return "";
        }
        // A new format on every call, since SimpleDateFormat is not safe to share between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Parses a date text such as "2020-01-31" or "2020-01-31 08:30:00"; a text in milliseconds
     * is taken as a timestamp. Null for empty or unparsable text (e.g. "请选择").
     */
    public static Date strTodate(String str) {
        if (str == null) {
            return null;
        }
        String text = str.trim();
        if (text.isEmpty()) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient, so "2020-02-30" is rejected rather than rolled over to 1 March.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // The whole text must be consumed; otherwise a shorter pattern would accept trailing
            // text and drop it.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        // Only reached when no pattern fits; 11 to 13 digits are taken as milliseconds.
        if (text.matches("\\d{10,13}")) {
            long value = Long.parseLong(text);
            // Ten digits are seconds, more are milliseconds.
            return new Date(text.length() == 10 ? value * 1000 : value);
        }
        return null;
    }

    /**
     * Compares the calendar days of the two dates, ignoring the time of day: -1 when d1 is the
     * earlier day, 1 when it is the later day, 0 when they fall on the same day or either is null.
     */
    public static int compareDate(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return 0;
        }
        long day1 = dayNumber(d1);
        long day2 = dayNumber(d2);
        if (day1 < day2) {
            return -1;
        } else if (day1 > day2) {
            return 1;
        }
        return 0;
    }

    /**
     * Whole days from the start date to the end date (texts as strTodate reads them), e.g.
     * "2020-02-01" to "2020-02-03" gives 2; negative when the end is earlier, 0 when either text
     * cannot be parsed.
     */
    public static int daysBetween(String startDate, String endDate) {
        Date start = strTodate(startDate);
        Date end = strTodate(endDate);
        if (start == null || end == null) {
            return 0;
        }
        // e.g. "2020-02-01 23:00" to "2020-02-02 01:00" gives 1, since only the days count.
        return (int) (dayNumber(end) - dayNumber(start));
    }

    /**
     * Days since the epoch of the date's local calendar day, so daylight-saving changes do not
     * shift the count.
     */
    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // In UTC+8, 2020-01-01 00:30 local is 2019-12-31 16:30 UTC; adding the 8 hours back puts
        // it on 2020-01-01 before dividing.
        long localMillis = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        long days = localMillis / DAY_MILLIS;
        // Rounds down for times before 1970: -1 ms is day -1, not day 0.
        return localMillis < 0 && localMillis % DAY_MILLIS != 0 ? days - 1 : days;
    }
}
