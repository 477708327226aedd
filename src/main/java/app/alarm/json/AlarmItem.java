/*
 * Snapshots an Alarm into plain fields when constructed and serialises them to a JSONObject under
 * fixed key names on toJson. The constructor does all conversion: the time of day becomes an
 * HH:mm:ss string, an empty label falls back to a string resource, and the enabled flag becomes
 * the code 1 or 2. toJson only copies the stored fields, so the output reflects the alarm as it
 * was at construction.
 */
package app.alarm.json;

import android.text.TextUtils;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.hihonor.deskclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

public final class AlarmItem {
    private long alarmId;
    private String label;
    private String time;
    private int repeatType;
    private int repeatCode;
    private int state;
    private boolean vibrate;
    private int snoozeDuration;
    private int snoozeTimes;
    private int ringDuration;
    private String sound;
    private long specialTimeMillis;
    private boolean skipHoliday;
    private boolean yoyoMediaEnabled;

    /**
     * A null alarm leaves alarmId at -1 and every other field at its Java default, so toJson still
     * returns an object; its null String fields add no key, since JSONObject.put with a null value
     * removes the mapping.
     */
    public AlarmItem(Alarm alarm) {
        alarmId = -1;
        if (alarm == null) {
            return;
        }

        alarmId = alarm.getId();
        // Locale.US keeps ASCII digits whatever the device locale; e.g. hour 7 and minute 5 give
        // 07:05:00. Only the time of day is formatted, so the current date the calendar carries
        // does not matter.
        SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Calendar ca = Calendar.getInstance(Locale.getDefault());
        ca.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        ca.set(Calendar.MINUTE, alarm.getMinutes());
        ca.set(Calendar.SECOND, 0);
        time = s.format(ca.getTime());

        repeatType = alarm.getDaysOfWeekType();
        repeatCode = alarm.getDaysOfWeek().getCoded();

        // Covers both null and empty labels.
        if (TextUtils.isEmpty(alarm.getLabel())) {
            label = DeskClockApplication.getInstance().getString(R.string.default_label);
        } else {
            label = alarm.getLabel();
        }

        // 1: enabled, 2: disabled
        state = alarm.isEnabled() ? 1 : 2;

        ringDuration = alarm.getRingDuration();
        snoozeDuration = alarm.getSnoozeDuration();
        snoozeTimes = alarm.getSnoozeTimes();
        vibrate = alarm.isVibrate();
        sound = alarm.getAlert().toString();
        specialTimeMillis = alarm.getWakeDayOfWeek();
        yoyoMediaEnabled = alarm.isYoYoMediaEnabled();
        skipHoliday = alarm.isSkipHoliday();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("alarmId", alarmId);
            json.put("alarmTitle", label);
            json.put("alarmTime", time);
            json.put("alarmRepeatType", repeatType);
            json.put("alarmRepeat", repeatCode);

            json.put("alarmState", state);

            json.put("alarmVibrate", vibrate);
            json.put("alarmSnoozeDuration", snoozeDuration);
            json.put("alarmSnoozeTotal", snoozeTimes);
            json.put("alarmRingDuration", ringDuration);
            json.put("alarmSound", sound);
            json.put("alarmSpecialTimeMillis", specialTimeMillis);
            json.put("yoyoMediaEnable", yoyoMediaEnabled);
            json.put("skipHoliday", skipHoliday);
        } catch (JSONException e) {
            // On failure the returned object keeps only the keys put before the exception.
            Logger2.error("AlarmItem", "format json error");
        }

        return json;
    }
}
