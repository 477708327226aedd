/*
 * Runs as a foreground service that refreshes prayer times and the prayer alarms stored with
 * alarmtype 1. Each start reschedules itself through AlarmManager for 8:00, 20:00 or the end of
 * the day. Depending on a stored flag and location availability, it then reuses encrypted stored
 * coordinates or requests GPS and network updates with a 15 s timeout message. Coordinates go to
 * fetchPrayerTimes, which saves them and posts a MuslimClockUpdateTask. The static package methods
 * take the service as an argument so collaborating classes built with it can replace or retime
 * alarms, save results and refresh widgets. Preference access goes through serviceContext, which
 * onCreate sets.
 */
package com.android.deskclock.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.alarmclock.MuslimClockService;
import com.android.deskclock.DeskClockApplication;

import alarmclock.util.AsyncHandler;

import app.updater.sdk.LogHelper;
import app.util3.AesGcmCipher;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Service to update Muslim prayer times when triggered by alarm
 */
public class MuslimDataService extends Service {
    public static final int DEFAULT_VALUE;

    private static final String TAG = "MuslimDataService";
    private static final int NOTIFICATION_ID = 2;

    private static final int MSG_LOCATION_REQUEST_TIMEOUT = 1;

    private Location lastLocation;
    private MuslimLocationListener[] locationListeners;
    private LocationManager locationManager;
    /**
     * The service itself, assigned in onCreate. Every preference and content-resolver call in the
     * static helpers relies on it being set.
     */
    private MuslimDataService serviceContext;
    /**
     * Receives MSG_LOCATION_REQUEST_TIMEOUT 15 s after each location request in onStartCommand;
     * onDestroy removes pending ones.
     */
    private Handler timeoutHandler = new ServiceHandler(1, this);

    /**
     * Prevents registering the two listeners twice and tells onDestroy whether to unregister them.
     */
    private boolean locationUpdatesActive = false;

    static {
        DEFAULT_VALUE = 0;
    }

    static MuslimDataService getServiceContext(MuslimDataService service) {
        return service.serviceContext;
    }

    static void setLastLocation(MuslimDataService service, Location location) {
        service.lastLocation = location;
    }

    /**
     * A null location does nothing. Otherwise "lat:lon", e.g. "10.5:-3.25", is stored encrypted so
     * updatePrayerTimes can reuse it. The task gets true here and false when built from stored
     * coordinates.
     */
    private void fetchPrayerTimes(Location location) {

        if (location == null) {
            return;
        }

        String coordinateString =
            location.getLatitude() + ":" + location.getLongitude();

        String encryptCoordinates =
            AesGcmCipher.getInstance().encrypt(coordinateString);

        MuslimUtils.saveString(serviceContext, "muslim_lat_lon", encryptCoordinates);

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        MuslimClockUpdateTask updateTask = new MuslimClockUpdateTask(this, latitude, longitude, true);

        AsyncHandler.post(updateTask);
    }

    // Fetch using last known location
    private void updatePrayerTimes() {
        // Each failure stops the service: no stored value, empty decryption, fewer than two
        // fields, or an unparsable number.
        String encryptedCoordinates = MuslimUtils.getStringPref(
            serviceContext, "muslim_lat_lon"
        );

        if (TextUtils.isEmpty(encryptedCoordinates)) {
            stopSelf();
            return;
        }

        String latLonString = AesGcmCipher.getInstance().decrypt(encryptedCoordinates);

        if (TextUtils.isEmpty(latLonString)) {
            stopSelf();
            return;
        }

        String[] coords = latLonString.split(":");

        if (coords.length < 2) {
            stopSelf();
            return;
        }

        double latitude;
        double longitude;

        try {
            latitude = Double.parseDouble(coords[0]);
            longitude = Double.parseDouble(coords[1]);
        } catch (NumberFormatException e) {
            Logger2.error(TAG, "updatePrayerTimes NumberFormatException");
            stopSelf();
            return;
        }

        MuslimClockUpdateTask updateTask =
            new MuslimClockUpdateTask(this, latitude, longitude, false);

        AsyncHandler.post(updateTask);
    }

    /**
     * Deletes every alarmtype 1 row, then inserts one alarm per index 0..6 with labels from
     * getPrayerNames. alarmtime needs at least seven entries. A time shorter than five characters
     * returns at once, so later alarms are not created and setNextAlert is skipped.
     */
    static void replaceAlarms(MuslimDataService service, ArrayList<String> alarmtime) {
        ContentResolver contentResolver = service.getContentResolver();

        // -------------------- DELETE OLD ALARMS --------------------
        if (contentResolver != null) {
            try {
                contentResolver.delete(
                        Alarm.Columns.CONTENT_URI,
                        "alarmtype = ?",
                        new String[]{String.valueOf(1)}
                );
            } catch (IllegalArgumentException illegalArgumentException) {
                Logger2.error(TAG, "can not delete");
            }
        }

        // Only a stored value of exactly 1 selects the alternate sound file and enable pattern
        // below.
        int iranMatched =
                MuslimUtils.getIntPref(service.serviceContext, "iran_matched") == 1 ? 1 : 0;

        // -------------------- CREATE NEW ALARMS --------------------
        for (int index = 0; index < 7; index++) {

            String time = alarmtime.get(index);

            Alarm alarm = new Alarm();
            alarm.setLabel(MuslimUtils.getPrayerNames()[index]);

            if (time.length() < 5) {
                return;
            }

            try {
                // Expects "HH:mm": "05:12" gives hour 5 and minute 12. A parse failure is logged
                // and the alarm keeps its default time.
                int hour = Integer.parseInt(time.substring(0, 2));
                int minutes = Integer.parseInt(time.substring(3, 5));

                alarm.setHour(hour);
                alarm.setMinutes(minutes);

            } catch (NumberFormatException e) {
                Logger2.error(TAG, "hour numberformat exception");
            }

            // Enable alarm for all days of the week
            alarm.setDaysOfWeek(new Alarm.DaysOfWeek(127));
            alarm.setDaysOfWeekType(2);

            String alertFileNameUri = null;

            // Index 0 gets its own file, indexes 1 and 4 get no sound lookup, and the rest share a
            // file. When iranMatched is set, one file serves every index that has a sound.
            switch (index) {

                case 0:
                    if (iranMatched != 0) {
                        alertFileNameUri = "prayer_athan_iran.mp3";
                    } else {
                        alertFileNameUri = "fajer_prayer_athan.mp3";
                    }
                    break;

                case 1:
                case 4:
                    break;

                case 2:
                case 3:
                case 5:
                default:
                    if (iranMatched != 0) {
                        alertFileNameUri = "prayer_athan_iran.mp3";
                    } else {
                        alertFileNameUri = "other_prayer_athan.mp3";
                    }
                    break;
            }

            Uri alertUri = null;

            // -------------------- FIND URI FROM MEDIA STORE --------------------
            if (alertFileNameUri != null) {

                // The leading % makes the LIKE match any internal audio path ending in the file
                // name. The first row's _ID is appended to the internal audio URI; with no match
                // the alarm keeps its default alert.
                String selection =
                        "_data like '%" + alertFileNameUri + "'";

                String[] columns = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA
                };

                Cursor cursor = null;

                try {

                    ContentResolver resolver =
                            service.serviceContext.getContentResolver();

                    Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

                    cursor = resolver.query(
                            uri,
                            columns,
                            selection,
                            null,
                            null
                    );

                    if (cursor != null && !cursor.isClosed()) {

                        if (cursor.moveToFirst()) {

                            uri = ContentUris.withAppendedId(
                                    uri,
                                    cursor.getLong(0)
                            );

                            alertUri = uri;
                        }
                    }

                } catch (SQLException e) {

                    Logger2.error(
                            TAG,
                            "getUriByFileName: SQLException"
                    );

                } catch (RuntimeException e) {

                    Logger2.error(
                            TAG,
                            "Exception=" + e.getClass()
                    );

                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }

            // -------------------- SET URI --------------------
            if (alertUri != null) {
                alarm.setAlert(alertUri);
            }

            // -------------------- ALARM SETTINGS --------------------
            if (iranMatched != 0) {

                boolean enabled =
                        !(index == 1 || index == 3 || index == 4 || index == 6);

                alarm.setEnabled(enabled);
                alarm.setVibrate(enabled);

            } else {

                boolean enabled = !(index == 1 || index == 4);

                alarm.setEnabled(enabled);
                alarm.setVibrate(enabled);
            }

            // Type 1 is the alarmtype that the delete above and updateAlarmTimes select on, so
            // later runs find these rows.
            alarm.saveType(1);

            alarm.insertDatabase(service.serviceContext);

            // One report per inserted alarm, carrying its label and enabled state as 1 or 0.
            AlarmReporter.reportJson(
                    service.serviceContext,
                    1050003,
                    "{\"alarmclock_name\":\"%s\",\"alarmclock_isEnabled\":%d}",
                    alarm.getLabel(),
                    alarm.isEnabled() ? 1 : 0
            );
        }

        // Runs once after the whole batch, so the next alert reflects all seven new rows.
        Alarms.setNextAlert(DeskClockApplication.getInstance());
    }

    /**
     * The display string is always written; the success flag and timestamp only when success is true.
     */
    static void saveUpdateResult(MuslimDataService service, String prayerTimeText, Calendar calendar, boolean success) {
        // write display prayer time
        MuslimUtils.saveString(service.serviceContext, "muslim_prayer_time", prayerTimeText);

        if (success) {
            MuslimUtils.saveBoolean(service.serviceContext, "muslim_update_success", true);
            // update update time
            MuslimUtils.saveString(service.serviceContext, "muslim_update_time", String.valueOf(calendar.getTimeInMillis()));
        }
    }

    /**
     * Passing true always targets 23:59:59.999 today. Examples for the time branches: 14:30 gives
     * 20:00, 21:10 gives 23:59:59.999 and 03:00 gives 08:00. muslim_zero_action is true exactly
     * when the end-of-day slot is chosen, and onStartCommand reads it on the next run.
     */
    private void scheduleUpdateAlarm(boolean alarmconfig) {
        Intent updateIntent = new Intent(this, MuslimDataService.class);
        updateIntent.setAction("com.hihonor.deskclock.update_muslim_data");

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);

        // 8:00 -> 20:00: schedule next at 20:00
        // 20:00 -> 24:00: schedule next at 23:59:59.999
        // 0:00 -> 8:00: schedule next at 8:00
        if (alarmconfig) {
            now.set(Calendar.HOUR_OF_DAY, 23);
            now.set(Calendar.MINUTE, 59);
            now.set(Calendar.SECOND, 59);
            now.set(Calendar.MILLISECOND, 999);
            MuslimUtils.saveBoolean(serviceContext, "muslim_zero_action", true);
        } else if (hour >= 8 && hour < 20) {
            now.set(Calendar.HOUR_OF_DAY, 20);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            MuslimUtils.saveBoolean(serviceContext, "muslim_zero_action", false);
        } else if (hour >= 20) {
            now.set(Calendar.HOUR_OF_DAY, 23);
            now.set(Calendar.MINUTE, 59);
            now.set(Calendar.SECOND, 59);
            now.set(Calendar.MILLISECOND, 999);
            MuslimUtils.saveBoolean(serviceContext, "muslim_zero_action", true);
        } else {
            now.set(Calendar.HOUR_OF_DAY, 8);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            MuslimUtils.saveBoolean(serviceContext, "muslim_zero_action", false);
        }

        long nextTriggerTime = now.getTimeInMillis();

        // Request code 0 and the same intent give one shared PendingIntent. Cancelling it first
        // leaves at most one scheduled update. Starting as a foreground service is why onCreate
        // calls startForeground.
        PendingIntent operation = PendingIntent.getForegroundService(
            this, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        AlarmManager alarmManager = getSystemService(AlarmManager.class);

        if (alarmManager == null || operation == null) {
            return;
        }

        alarmManager.cancel(operation);

        boolean vrSupported = DeskUtils.vrSupported;

        // RTC_WAKEUP uses wall-clock time and wakes the device when the target is reached.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTriggerTime, operation);

        Date nextTriggerDate = new Date(nextTriggerTime);
        Logger2.d(TAG, "clock" + nextTriggerDate.toString());
    }

    static void scheduleZeroAlarm(MuslimDataService service) {
        service.scheduleUpdateAlarm(true);
    }

    static void handleLocation(MuslimDataService service, Location location) {
        service.fetchPrayerTimes(location);
    }

    static void sendWidgetUpdate(MuslimDataService service) {
        // The widget service is started only when some prayer widget exists.
        if (MuslimUtils.hasAnyMuslimWidget(service, true)) {
            Intent widgetIntent = new Intent(service.serviceContext, MuslimClockService.class);
            widgetIntent.setAction("com.hihonor.deskclock.muslim_widget_update");
            MuslimUtils.startForegroundServiceSafely(service.serviceContext, widgetIntent);
        }
    }

    static void refreshPrayerTimes(MuslimDataService service) {
        service.updatePrayerTimes();
    }

    /**
     * Retimes existing alarmtype 1 rows in cursor order, pairing the nth row with the nth time and
     * stopping at the shorter of the two. No sort order is given, so the provider's default order
     * decides the pairing.
     */
    static void updateAlarmTimes(MuslimDataService service, ArrayList<String> prayerTimes) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = service.serviceContext.getContentResolver();
            cursor = resolver.query(
                    Alarm.Columns.CONTENT_URI,
                    null,
                    "alarmtype = ?",
                    new String[]{String.valueOf(1)},
                    null);

            if (cursor == null) {
                return;
            }

            int limit = prayerTimes.size();
            int index = 0;
            while (cursor.moveToNext() && index < limit) {
                Alarm alarm = new Alarm(cursor);
                String timeStr = prayerTimes.get(index);

                // A short entry returns without setNextAlert, leaving earlier rows already
                // updated.
                if (timeStr.length() < 5) {
                    return;
                }

                // A parse failure throws NumberFormatException, which the RuntimeException handler
                // below logs; rows before it stay updated.
                int hour = Integer.parseInt(timeStr.substring(0, 2));
                int minute = Integer.parseInt(timeStr.substring(3, 5));

                alarm.setHour(hour);
                alarm.setMinutes(minute);

                ContentValues values = alarm.createContentValues();
                alarm.updateAlarmDatabase(service.serviceContext, values);

                index++;
            }

            Alarms.setNextAlert(DeskClockApplication.getInstance());
        } catch (SQLException sqlEx) {
            Logger2.error(TAG, "updateTimeInDB: Exception");
        } catch (RuntimeException rtEx) {
            Logger2.error(TAG, "Exception=" + rtEx.getClass());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else because the static helpers and preference calls go through this
        // field.
        this.serviceContext = this;

        this.locationManager =
            (LocationManager) getSystemService(LOCATION_SERVICE);

        // Index 0 is registered for GPS and index 1 for the network provider; onDestroy removes
        // them in the same order.
        this.locationListeners = new MuslimLocationListener[]{

            new MuslimLocationListener(this),
            new MuslimLocationListener(this)
        };

        // A service started as a foreground service must call startForeground promptly, so this
        // happens at creation.
        startForeground(NOTIFICATION_ID,
                MuslimUtils.createNotificationBuilder(this, "muslim_data_service_channel").build());
    }

    @Override
    public void onDestroy() {

        if (this.locationUpdatesActive) {

            this.locationManager.removeUpdates(
                this.locationListeners[0]
            );

            this.locationManager.removeUpdates(
                this.locationListeners[1]
            );

            this.locationUpdatesActive = false;
        }

        // Drops a pending timeout so it cannot fire after the service is gone.
        this.timeoutHandler.removeMessages(
            MSG_LOCATION_REQUEST_TIMEOUT
        );

        // Clear foreground notification
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without an intent there is no action to act on, and START_NOT_STICKY asks the system not
        // to restart the service.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // Read before scheduleUpdateAlarm(false) below overwrites the flag, so it reflects the
        // slot that triggered this start.
        boolean zeroAction =
            MuslimUtils.getBooleanPref(
                this.serviceContext,
                "muslim_zero_action"
            );

        String action = intent.getAction();

        scheduleUpdateAlarm(false);

        LogHelper.logDebug(zeroAction, "isZeroAction:", TAG);

        // 指定时间的定时任务不进行位置获取
        if (zeroAction &&
                "com.hihonor.deskclock.update_muslim_data".equals(action)) {

            updatePrayerTimes();

            return START_NOT_STICKY;

        } else if (!MuslimUtils.isLocationEnabled(this)) {

            // With location off, only stored coordinates can be used; the report records the
            // unavailable permission with value 0.
            updatePrayerTimes();

            AlarmReporter.reportJson(

                this,
                
                1050001,

                "{\"%s\":%d}",

                "gms_location_permision",

                0  
            );

            return START_NOT_STICKY;

        } else {


            // Clearing the flag means a later saveUpdateResult with success true marks this run as
            // successful.
            MuslimUtils.saveBoolean(
                MuslimDataService.this.serviceContext,
                "muslim_update_success",
                false
            );

            this.timeoutHandler.removeMessages(
                MSG_LOCATION_REQUEST_TIMEOUT
            );

            // Removing first restarts the 15 s window instead of stacking timeouts.
            this.timeoutHandler.sendEmptyMessageDelayed(

                MSG_LOCATION_REQUEST_TIMEOUT,

                15000L
            );

            if (!this.locationUpdatesActive) {

                // Each provider has its own try so a failure on one still registers the other.
                // Updates are requested at 3000 ms and 1000 m minimums.
                try {

                    this.locationManager.requestLocationUpdates(

                        LocationManager.GPS_PROVIDER,

                        3000L,

                        1000.0f,

                        this.locationListeners[0]
                    );

                } catch (SecurityException unused) {

                    Logger2.error(
                        TAG,
                        "fail to request location update, SecurityException ignore"
                    );

                } catch (IllegalArgumentException unused2) {

                    Logger2.error(
                        TAG,
                        "provider does not exist IllegalArgumentException"
                    );
                }

                try {

                    this.locationManager.requestLocationUpdates(

                        LocationManager.NETWORK_PROVIDER,

                        3000L,

                        1000.0f,

                        this.locationListeners[1]
                    );

                } catch (SecurityException unused3) {

                    Logger2.error(
                        TAG,
                        "fail to request location update, SecurityException ignore"
                    );

                } catch (IllegalArgumentException unused4) {

                    Logger2.error(
                        TAG,
                        "provider does not exist IllegalArgumentException"
                    );
                }

                // Set even if both registrations failed, so a later start does not retry them
                // while this instance lives.
                this.locationUpdatesActive = true;
            }

            // lastLocation stays null until setLastLocation is called, and fetchPrayerTimes
            // ignores null.
            fetchPrayerTimes(this.lastLocation);

            return START_NOT_STICKY;
        }
    }
}
