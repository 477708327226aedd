/*
 * Carries an hour, minute and day-of-week index for both an off day and a boot day, set only
 * through the constructor and read back through package-private getters.
 */
package com.android.deskclock.alarmclock;

class MissAlarmParams {
    private int offDayHour;
    private int offDayIndex;
    private int bootDayHour;
    private int bootDayIndex;

    private int offDayMinute;
    private int bootDayMinute;

    /**
     * The arguments are grouped by kind rather than by day: both hours, then both minutes, then
     * both day indexes, so callers must pass values in that order.
     */
    MissAlarmParams(int offDayHour, int bootDayHour, int offDayMinute, int bootDayMinute,
                    int offDayIndex, int bootDayIndex) {
        this.offDayHour = offDayHour;
        this.bootDayHour = bootDayHour;
        this.offDayMinute = offDayMinute;
        this.bootDayMinute = bootDayMinute;
        this.offDayIndex = offDayIndex;
        this.bootDayIndex = bootDayIndex;
    }

    int getBootDayHour() {
        return bootDayHour;
    }

    int getBootDayMinute() {
        return bootDayMinute;
    }

    int getBootDayOfWeekIndex() {
        return bootDayIndex;
    }

    int getOffDayHour() {
        return offDayHour;
    }

    int getOffDayMinute() {
        return offDayMinute;
    }

    int getOffDayOfWeekIndex() {
        return offDayIndex;
    }
}
