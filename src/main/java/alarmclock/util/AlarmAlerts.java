package alarmclock.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Which ringtones alarms ring with. A recorded ringtone keeps its read grant (for a picked
 * document) so that the alarm can still play it later; when no enabled alarm rings with it any
 * more the record and the grant are dropped. Kept in the "alarm_alerts" preferences.
 */
public final class AlarmAlerts {
    private static final String TAG = "AlarmAlerts";

    private static final String PREFERENCES = "alarm_alerts";

    private static final String KEY_ALERTS = "alert_uris";

    private static volatile AlarmAlerts sInstance;

    private AlarmAlerts() {
    }

    public static AlarmAlerts getInstance() {
        if (sInstance == null) {
            synchronized (AlarmAlerts.class) {
                if (sInstance == null) {
                    sInstance = new AlarmAlerts();
                }
            }
        }
        return sInstance;
    }

    /**
     * Records that an alarm rings with this ringtone; silent and empty alerts are not recorded.
     */
    public synchronized void recordAlarmAlert(Context context, Uri alert) {
        if (context == null || !isRingtone(alert)) {
            return;
        }
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, PREFERENCES);
        Set<String> alerts = new HashSet<>(prefs.getStringSet(KEY_ALERTS, new HashSet<>()));
        if (alerts.add(alert.toString())) {
            prefs.edit().putStringSet(KEY_ALERTS, alerts).apply();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(alert.getScheme())) {
            try {
                context.getContentResolver().takePersistableUriPermission(alert,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // Only picked documents carry a grant that can be kept.
                Logger2.d(TAG, "recordAlarmAlert: no grant to keep");
            }
        }
    }

    /**
     * An alarm stopped ringing with this ringtone for good. Unless forced, the record stays while
     * another enabled alarm still uses the ringtone.
     */
    public synchronized void stopAlert(Context context, Uri alert, boolean force) {
        if (context == null || !isRingtone(alert)) {
            return;
        }
        if (!force && isUsedByEnabledAlarm(context, alert)) {
            return;
        }
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, PREFERENCES);
        Set<String> alerts = new HashSet<>(prefs.getStringSet(KEY_ALERTS, new HashSet<>()));
        if (alerts.remove(alert.toString())) {
            prefs.edit().putStringSet(KEY_ALERTS, alerts).apply();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(alert.getScheme())) {
            try {
                context.getContentResolver().releasePersistableUriPermission(alert,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Logger2.d(TAG, "stopAlert: no grant kept");
            }
        }
        Logger2.d(TAG, "stopAlert " + alert);
    }

    private static boolean isUsedByEnabledAlarm(Context context, Uri alert) {
        List<Alarm> alarms = Alarms.getAlarms(context.getContentResolver(), null, "enabled=?",
                new String[]{"1"});
        for (Alarm alarm : alarms) {
            if (alarm.getAlert() != null && alert.toString().equals(alarm.getAlert().toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRingtone(Uri alert) {
        return alert != null && !TextUtils.isEmpty(alert.toString()) && !"silent".equals(alert.toString());
    }
}
