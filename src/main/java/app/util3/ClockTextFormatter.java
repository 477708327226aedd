package app.util3;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Splits the time of a calendar into the texts a widget shows: hour, minute, the separator
 * between them, the AM/PM marker on the side the locale puts it, the whole time and the date. The
 * parts follow the device's 12/24-hour setting and the locale's time pattern (e.g. "h:mm a" gives
 * the marker on the right, "ah:mm" on the left). The whole time is given without the marker, so a
 * widget shows it beside the time in its own view.
 */
public final class ClockTextFormatter {
    public static final int FIELD_LEFT_AM_PM = 2;
    public static final int FIELD_RIGHT_AM_PM = 3;
    public static final int FIELD_HOUR = 4;
    public static final int FIELD_MINUTE = 5;
    public static final int FIELD_SEPARATOR = 6;
    public static final int FIELD_TIME = 7;
    public static final int FIELD_DATE = 9;

    private final Context context;
    private final Calendar calendar;

    public ClockTextFormatter(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = calendar == null ? Calendar.getInstance() : calendar;
    }

    /**
     * A calendar at the current time in the given zone (the default zone for null).
     */
    public static Calendar getCalendar(TimeZone timeZone) {
        return Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
    }

    /**
     * The time of the calendar in milliseconds; the current time when there is no calendar.
     */
    public static long getTimeInMillis(Context context, Calendar calendar) {
        if (calendar == null) {
            return System.currentTimeMillis();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Wraps the text in Unicode direction marks so that signs and digits keep their order inside
     * text of the other direction (e.g. "+3 h" in an Arabic line). Null gives "".
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return BidiFormatter.getInstance().unicodeWrap(text);
    }

    /**
     * Returns the text of one field (FIELD_*); unknown fields give "". With localized true the
     * default locale's digits and markers are used, otherwise ASCII digits (Locale.US).
     */
    public String formatField(int field, boolean localized) {
        Locale locale = localized ? Locale.getDefault() : Locale.US;
        boolean is24Hour = context != null && DateFormat.is24HourFormat(context);
        String pattern = DateFormat.getBestDateTimePattern(locale, is24Hour ? "Hm" : "hm");
        switch (field) {
            case FIELD_LEFT_AM_PM:
            case FIELD_RIGHT_AM_PM: {
                int[] marker = findRun(pattern, "abB");
                if (is24Hour || marker == null) {
                    return "";
                }
                int[] hourRun = findRun(pattern, "hHkK");
                boolean markerFirst = hourRun == null || marker[0] < hourRun[0];
                if (markerFirst != (field == FIELD_LEFT_AM_PM)) {
                    return "";
                }
                return formatPattern(pattern.substring(marker[0], marker[1]), locale);
            }
            case FIELD_HOUR: {
                int[] hourRun = findRun(pattern, "hHkK");
                String hourPattern = hourRun == null ? (is24Hour ? "HH" : "h")
                        : pattern.substring(hourRun[0], hourRun[1]);
                return formatPattern(hourPattern, locale);
            }
            case FIELD_MINUTE:
                return formatPattern("mm", locale);
            case FIELD_SEPARATOR:
                return getSeparator(pattern);
            case FIELD_TIME: {
                // Hour, separator and minute only; the AM/PM marker has its own fields.
                int[] marker = findRun(pattern, "abB");
                String timePattern = marker == null ? pattern
                        : (pattern.substring(0, marker[0]) + pattern.substring(marker[1])).trim();
                return formatPattern(timePattern, locale);
            }
            case FIELD_DATE:
                return formatPattern(DateFormat.getBestDateTimePattern(locale, "MMMdEEE"), locale);
            default:
                return "";
        }
    }

    private String formatPattern(String pattern, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(android.icu.util.TimeZone.getTimeZone(calendar.getTimeZone().getID()));
        return format.format(calendar.getTime());
    }

    /**
     * The literal text between the hour and the minute field, without quotes and outer spaces;
     * ":" when the pattern has no such text.
     */
    private static String getSeparator(String pattern) {
        int[] hourRun = findRun(pattern, "hHkK");
        int[] minuteRun = findRun(pattern, "m");
        if (hourRun == null || minuteRun == null || minuteRun[0] <= hourRun[1]) {
            return ":";
        }
        String separator = pattern.substring(hourRun[1], minuteRun[0]).replace("'", "").trim();
        return TextUtils.isEmpty(separator) ? ":" : separator;
    }

    /**
     * Finds the first run of one of the given pattern letters outside quoted text; returns
     * {start, end} or null.
     */
    private static int[] findRun(String pattern, String letters) {
        boolean inQuote = false;
        int length = pattern.length();
        for (int i = 0; i < length; i++) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (!inQuote && letters.indexOf(c) >= 0) {
                int end = i + 1;
                while (end < length && pattern.charAt(end) == c) {
                    end++;
                }
                return new int[] {i, end};
            }
        }
        return null;
    }
}
