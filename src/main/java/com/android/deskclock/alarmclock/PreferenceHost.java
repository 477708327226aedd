package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import app.util3.Logger2;

/**
 * The group of shift rows on the repeat screen. A new cycle length chosen in its list row reaches
 * the screen through here.
 */
public class PreferenceHost extends PreferenceCategory {
    private AlarmDateSettingHelper owner;

    public PreferenceHost(Context context) {
        super(context);
    }

    public PreferenceHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void handlePreferenceChange(PreferenceHost host, Object newValue) {
        host.onCycleLengthChanged(newValue);
    }

    final void setOwner(AlarmDateSettingHelper owner) {
        this.owner = owner;
    }

    /**
     * The list row gives the number of days as text.
     */
    private void onCycleLengthChanged(Object newValue) {
        int days;
        try {
            days = Integer.parseInt(String.valueOf(newValue));
        } catch (NumberFormatException e) {
            Logger2.e("SetRepeatFragment", "bad shift cycle length: " + newValue);
            return;
        }
        if (owner != null) {
            owner.setShiftPeriod(days);
        }
    }
}
