package com.android.deskclock.alarmclock;

import com.hihonor.uikit.hwedittext.widget.HwEditText;

/**
 * Label callback of HwLabelPreference: gives the label to show and is told when the user starts
 * editing it.
 */
public interface LabelEditHandler extends AlarmLabelCallback {
    void onLabelEdit(HwEditText editText);

    String getLabel();
}
