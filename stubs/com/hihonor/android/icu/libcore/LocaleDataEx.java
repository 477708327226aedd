// Stand-in for the maker's platform class com.hihonor.android.icu.libcore.LocaleDataEx (not served by any registry).
package com.hihonor.android.icu.libcore;

import android.icu.text.DateFormatSymbols;

import java.util.Locale;

/**
 * Locale week day names from ICU; index 1 is Sunday, as in java.util.Calendar.
 */
public final class LocaleDataEx {
    private final Locale locale;

    private LocaleDataEx(Locale locale) {
        this.locale = locale;
    }

    public static LocaleDataEx get(Locale locale) {
        return new LocaleDataEx(locale);
    }

    public String[] getShortStandAloneWeekdayNames() {
        return DateFormatSymbols.getInstance(locale)
                .getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.ABBREVIATED);
    }
}
