/*
 * Copies styled text and recolors it. The whole text turns gray, then each bold run is colored
 * white in dark power-saving mode, or black otherwise.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import app.util3.DeskUtils;

public final class ClickableNoticeSpan extends SpannableString {

    final Activity activity;

    public ClickableNoticeSpan(Spanned spanned, Activity activity) {
        super(spanned);
        this.activity = activity;
        setSpan(new ForegroundColorSpan(Color.GRAY), 0, length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan[] styleSpanArr = (StyleSpan[]) getSpans(0, length(), StyleSpan.class);
        for (StyleSpan styleSpan : styleSpanArr) {
            // Only a style of exactly BOLD matches, so bold-italic and italic runs stay gray.
            if (styleSpan.getStyle() == Typeface.BOLD) {
                int spanStart = getSpanStart(styleSpan);
                int spanEnd = getSpanEnd(styleSpan);
                // The gray span stays in place, and each bold run gets an extra color span added
                // over its own start and end.
                setSpan(new ForegroundColorSpan(
                        DeskUtils.isDarkSavePowerMode(activity) ? Color.WHITE : Color.BLACK),
                        spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
