package com.android.deskclock.alarmclock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text part of an alarm row: the label on the first line (hidden when empty) and the repeat
 * text below it. Both lines are made here, so the layout needs no children.
 */
public class DayOfWeekLayout extends LinearLayout {
    private final TextView labelView;
    private final TextView repeatView;

    public DayOfWeekLayout(Context context) {
        this(context, null);
    }

    public DayOfWeekLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayOfWeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        repeatView = new TextView(context);
        repeatView.setSingleLine(true);
        repeatView.setEllipsize(TextUtils.TruncateAt.END);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(repeatView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the alarm's label and repeat text. The content description reads both lines.
     */
    public void bindAlarm(Alarm alarm) {
        if (alarm == null) {
            return;
        }
        // A prayer alarm (type 1) stores its prayer's key as label.
        String label = alarm.getAlarmType() == 1 ? MuslimUtils.getPrayerDisplayName(getContext(), alarm.getLabel())
                : alarm.getLabel();
        if (TextUtils.isEmpty(label)) {
            labelView.setText("");
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(label);
            labelView.setVisibility(View.VISIBLE);
        }
        String repeat = Alarms.getRepeatMessage(getContext(), alarm);
        repeatView.setText(repeat);
        setContentDescription(TextUtils.isEmpty(label) ? repeat : label + " " + repeat);
    }
}
