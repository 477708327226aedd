/*
 * Snooze list entry holding a mode, a numeric value and the value's display text.
 */
package com.android.deskclock.alarmclock;

import java.text.NumberFormat;

public final class SnoozeTimeItem {
    private int value;
    private String text;
    private SnoozeMode mode;

    public SnoozeTimeItem(final SnoozeMode mode,
                          final int value) {
        this.mode = mode;
        this.value = value;
        // The text uses the default locale's integer format with grouping off, so 1000 shows as
        // "1000" rather than "1,000".
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        formatter.setGroupingUsed(false);
        this.text = formatter.format(value);
    }

    /**
     * Package-level static access to the mode, used by SnoozeTimesViewHolder.bind.
     */
    static SnoozeMode modeOf(SnoozeTimeItem item) {
        return item.mode;
    }

    public final int getValue() {
        return this.value;
    }

    public final String getText() {
        return this.text;
    }

    public final SnoozeMode getMode() {
        return this.mode;
    }
}
