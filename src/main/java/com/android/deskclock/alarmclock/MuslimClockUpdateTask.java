/*
 * Recomputes the day's prayer times for a location, updates alarms, widgets and reminders from
 * them, then stops the service. It reads the current time-zone offset and the stored calculation
 * method, asks PrayTime for the times and saves the result. It then rebuilds the alarms when data
 * must be created, retimes them when the times changed, or only logs when nothing changed.
 */
package com.android.deskclock.alarmclock;

import alarmclock.util.LogConcatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.util3.Logger2;
import app.util3.PrayTime;

final class MuslimClockUpdateTask implements Runnable {
    final MuslimDataService service;
    final double latitude;
    final double longitude;
    final boolean notifyOnFinish;

    MuslimClockUpdateTask(MuslimDataService muslimDataSvc, double latitude, double longitude,
                          boolean notifyOnFinish) {
        this.service = muslimDataSvc;
        this.latitude = latitude;
        this.longitude = longitude;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void run() {
        // The same Calendar goes to both PrayTime and saveUpdateResult, so the calculation and the
        // stored result refer to the same moment.
        Calendar c = Calendar.getInstance();
        MuslimDataService service = this.service;
        TimeZone timeZone = TimeZone.getDefault();
        boolean isDay = timeZone.inDaylightTime(new Date());
        int rawOffset = timeZone.getRawOffset();
        int dSTSavings = timeZone.getDSTSavings();
        // Offset in hours; fractional for half-hour and quarter-hour zones
        double timeZoneOffset = isDay ? (rawOffset + dSTSavings) / 3600000.0 : rawOffset / 3600000.0;
        int calcMethodVal = MuslimUtils.getIntPref(MuslimDataService.getServiceContext(service),
                "muslim_cal_method");
        ArrayList<String> prayerTimes = PrayTime.getPrayerTimes(this.latitude, this.longitude, timeZoneOffset, c, calcMethodVal);
        String newTimes = prayerTimes.toString();
        // This is read before saveUpdateResult runs, so the comparison below sees the value stored
        // before this run.
        String times = MuslimUtils.getStringPref(MuslimDataService.getServiceContext(service),
                "muslim_prayer_time");
        LogConcatUtils.concatAndLog("prayerTimes=", newTimes, "MuslimDataService");
        MuslimDataService.saveUpdateResult(service, newTimes, c, this.notifyOnFinish);
        // Widgets are refreshed only when alarms were rebuilt or retimed. When the times are
        // identical, the only effect is a log line.
        if (MuslimUtils.needCreateMuslimData(MuslimDataService.getServiceContext(service))) {
            MuslimDataService.replaceAlarms(service, prayerTimes);
            MuslimDataService.sendWidgetUpdate(service);
        } else if (!times.equals(newTimes)) {
            MuslimDataService.updateAlarmTimes(service, prayerTimes);
            MuslimDataService.sendWidgetUpdate(service);
        } else {
            Logger2.info("MuslimDataService", "updateMuslimClock else run");
        }
        if (this.notifyOnFinish) {
            MuslimDataService.scheduleZeroAlarm(service);
        }
        // Arms the earliest advance reminder still ahead today; the midnight run arms a new day.
        MuslimUtils.updateAdvanceRemindAlarm(MuslimDataService.getServiceContext(service));
        // Stopping comes last, so every update above finishes before the service is asked to stop.
        service.stopSelf();
    }
}
