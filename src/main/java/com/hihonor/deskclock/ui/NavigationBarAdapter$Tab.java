package com.hihonor.deskclock.ui;

import com.hihonor.deskclock.R;

/**
 * The tabs of the navigation bar.
 */
public enum NavigationBarAdapter$Tab {
    /**
     * Declaration order fixes each constant's ordinal() and its place in values(), so moving a
     * constant changes both.
     */
    ALARMS(R.drawable.navigationbar_alarm_selector, R.string.alarm_title_new),
    CLOCKS(R.drawable.navigationbar_world_clock_selector, R.string.world_clock_title_new),
    STOPWATCH(R.drawable.navigationbar_stopwatch_selector, R.string.stopwatch_title_new),
    TIMERS(R.drawable.navigationbar_timer_selector, R.string.timer_title_new);

    /**
     * The drawable resource identifier of the icon for the tab.
     */
    private final int mIconResId;

    /**
     * The string resource identifier of the label for the tab.
     */
    private final int mLabelResId;

    /**
     * Ids are stored unchecked; each constant must pass its selector drawable first and its label
     * string second.
     */
    NavigationBarAdapter$Tab(int iconResId, int labelResId) {
        this.mIconResId = iconResId;
        this.mLabelResId = labelResId;
    }

    /**
     * @return the drawable resource identifier of the icon for this tab
     */
    public final int getIconResId() {
        return mIconResId;
    }

    /**
     * @return the string resource identifier of the label for this tab
     */
    public final int getLabelResId() {
        return mLabelResId;
    }
}
