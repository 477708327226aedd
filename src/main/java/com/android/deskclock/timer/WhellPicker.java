/*
 * Timer duration picker built from three number pickers: hours 0–99, minutes 0–59 and seconds
 * 0–59. Each picker reports changes back through setPickerValue, which records the value in the
 * matching field. announceTime reads those fields to speak the total duration for accessibility.
 * On each window focus change, the recorded values are pushed back into the pickers.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util3.AlarmReporter;
import app.util3.DeskUtils;

import com.hihonor.deskclock.R;

import java.util.Locale;

public class WhellPicker extends LinearLayout {

    private Context context;
    private AdvancedNumberPicker hourPicker;
    private AdvancedNumberPicker minutePicker;
    private AdvancedNumberPicker secondPicker;
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * Makes the usage report fire at most once per instance, on the first value change.
     */
    private boolean hasReported;
    /**
     * Last text spoken; an identical text is not announced again.
     */
    private String lastAnnouncement;

    /**
     * 构造方法
     *
     * @param context context
     * @param attrs   attrs
     */
    public WhellPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhellPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastAnnouncement = "";
        this.context = context;
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);

        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.timepick, this, true);
        hourPicker = findViewById(R.id.hourpicker);
        hourPicker.setValueListener(this);
        hourPicker.setAccessibilityListener(this);
        minutePicker = findViewById(R.id.minutepicker);
        minutePicker.setValueListener(this);
        minutePicker.setAccessibilityListener(this);
        secondPicker = findViewById(R.id.secondpicker);
        secondPicker.setValueListener(this);
        secondPicker.setAccessibilityListener(this);

        hourPicker.setMaxValue(99);
        minutePicker.setMaxValue(59);
        secondPicker.setMaxValue(59);

        // The fields are still 0 at this point, so all three pickers start at zero.
        hourPicker.setValue(hours);
        minutePicker.setValue(minutes);
        secondPicker.setValue(seconds);
    }

    public final void announceTime() {
        int totalSeconds;
        synchronized (this) {
            // Example: 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723 seconds.
            totalSeconds = hours * 3600 + minutes * 60 + this.seconds;
        }
        String announcement = DeskUtils.formatTimerDuration(totalSeconds, getContext());
        // Only a changed text is announced, so repeated calls with the same duration stay silent.
        if (!TextUtils.equals(announcement, lastAnnouncement)) {
            announceForAccessibility(announcement);
            lastAnnouncement = announcement;
        }
    }

    public final void setPickerValue(AdvancedNumberPicker picker, int value) {
        if (picker == null) {
            return;
        }
        if (!hasReported) {
            AlarmReporter.reportEmpty(76, context);
            hasReported = true;
        }

        // Any picker other than the hour or minute picker counts as seconds.
        if (picker == hourPicker) {
            hours = value;
        } else if (picker == minutePicker) {
            minutes = value;
        } else {
            seconds = value;
        }
    }
    @Override
    public final boolean canResolveLayoutDirection() {
        // Checks substrings of the full default-locale string for ar, fa and iw and the language
        // for ur; on a match it returns false, so the framework does not resolve the layout
        // direction from the parent and the view keeps the default left-to-right layout.
        String locale = Locale.getDefault().toString();
        if (locale.contains("ar") || locale.contains("fa") || locale.contains("iw") ||
                Locale.getDefault().getLanguage().contains("ur")) {
            return false;
        }
        return super.canResolveLayoutDirection();
    }

    /**
     * @param hasFocus true代表对应窗口获得焦点，否则失去焦点
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gain and loss of focus, resetting the pickers to the last values recorded
        // by setPickerValue.
        hourPicker.setValue(hours);
        minutePicker.setValue(minutes);
        secondPicker.setValue(seconds);
    }
}
