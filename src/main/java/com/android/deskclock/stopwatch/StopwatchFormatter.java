package com.android.deskclock.stopwatch;

import com.android.deskclock.DeskClockApplication;

import java.util.Locale;

import app.util3.DeskUtils;

/**
 * Handle the String formatting for stopwatch time for Deskclock.
 */
public final class StopwatchFormatter {

    /**
     * Captured once when the class loads; each call to setLocale changes it for every later format
     * call.
     */
    private static Locale locale = Locale.getDefault();

    /**
     * Volatile, so a flag written on one thread is seen by reads on other threads.
     */
    private static volatile boolean enabled = false;

    /**
     * format Time.
     * @param millis Time
     * @param autoSizeEnabled true to keep the hours within a single day
     * @return String
     */
    public static String formatTime(long millis, boolean autoSizeEnabled) {
        if (millis < 0) {
            millis = 0;
        }
        // Hundredths are truncated, not rounded. For example, 3,723,450 ms gives hours 1, minutes
        // 2, seconds 3 and cs 45.
        long cs = (millis % 1000) / 10;
        long seconds = (millis % (1000 * 60)) / 1000;
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long hours;
        // With auto sizing, hours wrap every 24, so 25 h shows as 01. Without it, hours grow
        // without limit and %02d widens past 99.
        if (autoSizeEnabled) {
            hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        } else {
            hours = (millis / (1000 * 60 * 60));
        }

        String[] separators = DeskUtils.getTimeSeparators
                (DeskClockApplication.getInstance().getApplicationContext());

        // The hours field appears only when hours is nonzero. Under auto sizing, an exact number
        // of days also drops it.
        if (hours > 0) {
            return String.format(locale, "%02d" + separators[0] + "%02d" +
                            separators[1] + "%02d.%02d",
                    hours, minutes, seconds, cs);
        } else {
            return String.format(locale, "%02d" + separators[1] + "%02d.%02d",
                    minutes, seconds, cs);
        }
    }

    /**
     * Formats a zero time with the given number of fields.
     * @param numZeros number of zero fields
     * @return String
     */
    static String formatZeros(final int numZeros) {
        String[] separators = DeskUtils.getTimeSeparators
                (DeskClockApplication.getInstance().getApplicationContext());
        switch (numZeros) {
            case 4: {
                return String.format(locale, "%02d" + separators[0] + "%02d" +
                                separators[1] + "%02d" + ".%02d", 0, 0, 0, 0);
            }
            case 3: {
                return String.format(locale, "%02d" + separators[1] + "%02d" +
                        ".%02d", 0, 0, 0);

            }
            case 2: {
                return String.format(locale, "%02d" + separators[0] + "%02d", 0, 0);

            }
            case 1:
                return String.format(locale, "%02d", 0);
            // Any count other than 1 to 4 falls back to the three-field form.
            default:
                return formatZeros(3);
        }
    }

    /**
     * Checks whether formatter is enabled.
     *
     * @return current value of flag
     */
    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * set StopWatchFormatter enable.
     * @param b Boolean
     */
    public static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Set the locale used for formatting.
     *
     * @param l the locale used by {@link String#format}
     */
    public static void setLocale(Locale l) {
        locale = l;
    }


}
