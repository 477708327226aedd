/*
 * On each bind, wraps the summary that the parent class placed in the summary view in one span
 * over its whole length, and turns on link movement so that the span receives taps.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hihonor.android.preference.TextArrowPreference;

/**
 * Settings row whose summary is a link to the prayer alarm disclaimer: tapping the summary text
 * opens MuslimDeclarationActivity through MuslimDeclarationSpan.
 */
public class HwTextArrowPreference2 extends TextArrowPreference {
    public HwTextArrowPreference2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        CharSequence summary = getSummary();
        View summaryView = view.findViewById(android.R.id.summary);
        // An empty summary, or a summary view that is not a TextView, leaves the parent's binding
        // unchanged.
        if (TextUtils.isEmpty(summary) || !(summaryView instanceof TextView)) {
            return;
        }
        SpannableString text = new SpannableString(summary);
        text.setSpan(new MuslimDeclarationSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView summaryText = (TextView) summaryView;
        summaryText.setText(text);
        // Link movement is what lets a TextView pass taps on its text to clickable spans.
        summaryText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
