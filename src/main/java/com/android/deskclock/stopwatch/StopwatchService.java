/*
 * Builds the stopwatch notification from the state SettingsUtils keeps in SharedPreferences, and
 * redraws it by calling startForeground again with the same id. onCreate registers an observer of
 * the AOD setting, a receiver for shutdown, reboot and locale changes, and a fold listener on
 * foldable devices. It also makes a one-stream SoundPool whose two sounds load one after the
 * other. Each onStartCommand first enters the foreground, then applies and broadcasts the action,
 * then ends or redraws. Static accessors let the listener classes in the stopwatch package read
 * and set this service's private state.
 */
package com.android.deskclock.stopwatch;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.deskclock.R;

import stopwatch.FoldModeListener;
import stopwatch.PauseSoundLoadListener;
import stopwatch.SettingsUtils;
import stopwatch.StartSoundLoadListener;

import app.util3.Logger2;

/**
 * Keeps a running or paused stopwatch in the notification while the app is away; the stopwatch page
 * starts it when it stops and stops it when it shows again. The notification counts up while
 * running (a chronometer) and shows the time while paused, with pause and lap, or resume and reset,
 * buttons. A button changes the stored stopwatch, plays the start or pause sound, and tells the page
 * with the matching stopwatch_start, stopwatch_pause, stopwatch_lap or stopwatch_close broadcast
 * (sw_start_time: the elapsedRealtime of the action). Reset, or a stopwatch that is not running or
 * paused, ends the service.
 */
public class StopwatchService extends Service {
    private static final String TAG = "StopwatchService";

    /**
     * A fixed id makes every startForeground replace the one notification rather than add another.
     */
    private static final int NOTIFICATION_ID = 2147483643;

    private static final String START_SOUND_PATH = "/system/media/audio/ui/VideoRecord.ogg";

    private static final String PAUSE_SOUND_PATH = "/system/media/audio/ui/VideoStop.ogg";

    /**
     * The always-on display setting "in_full_screen_aod": 1 shows the notification on the lock
     * screen in full; -1 while unknown.
     */
    private static int sAodState = -1;

    private Context context;

    private SharedPreferences preferences;

    private SoundPool soundPool;

    /**
     * Stays 0 until the load listener reports the sample, and playSound skips 0.
     */
    private int startSoundId;

    /**
     * Set only after the start sound has loaded, since the pause sound loads second.
     */
    private int pauseSoundId;

    private AodSettingObserver aodObserver;

    private StopwatchReceiver receiver;

    private FoldModeListener foldModeListener;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        preferences = SettingsUtils.getPreferences(this);
        // Read once at creation; the observer registered next follows later changes to the same
        // setting.
        sAodState = Settings.Secure.getInt(getContentResolver(), "in_full_screen_aod", -1);
        aodObserver = new AodSettingObserver(this);
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("in_full_screen_aod"), false,
                aodObserver);
        receiver = new StopwatchReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_REBOOT);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Not exported, so outside apps cannot send to it; shutdown, reboot and locale broadcasts
        // come from the system and still arrive.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        if (HwFoldScreenManagerEx.isFoldable()) {
            foldModeListener = new FoldModeListener(this);
            HwFoldScreenManagerEx.registerFoldDisplayMode(foldModeListener);
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        // Each listener keeps its sample id once loaded; a missing file just plays nothing.
        soundPool.setOnLoadCompleteListener(new StartSoundLoadListener(this));
        // Only the start sound is loaded here; setStartSoundId starts the pause sound load once
        // this one completes.
        soundPool.load(START_SOUND_PATH, 1);
        Logger2.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action skips the state change and the broadcast, and only the
        // foreground, reset check and redraw run.
        String action = intent == null ? null : intent.getAction();
        Logger2.d(TAG, "onStartCommand : action = " + action);
        // A start from startForegroundService must reach the foreground before anything else.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (action != null) {
            // The same timestamp is stored and broadcast, so the page and the store agree on when
            // the action happened.
            long now = SystemClock.elapsedRealtime();
            switch (action) {
                case "stopwatch_start":
                    SettingsUtils.start(preferences, now);
                    playSound(startSoundId);
                    break;
                case "stopwatch_pause":
                    SettingsUtils.pause(preferences, now);
                    playSound(pauseSoundId);
                    break;
                case "stopwatch_lap":
                    SettingsUtils.lap(preferences, now);
                    break;
                case "stopwatch_close":
                    SettingsUtils.reset(preferences);
                    break;
                // An unknown action changes no state, but it is still broadcast below under its
                // own name.
                default:
                    Logger2.w(TAG, "onStartCommand : unknown action = " + action);
                    break;
            }
            Intent broadcast = new Intent(action);
            // setPackage keeps the broadcast inside this app.
            broadcast.setPackage(getPackageName());
            broadcast.putExtra("sw_start_time", now);
            sendBroadcast(broadcast);
        }
        // Checked after the action, so stopwatch_close ends the service here, and a missing
        // sw_state counts as reset too.
        if (preferences.getInt("sw_state", SettingsUtils.STATE_RESET) == SettingsUtils.STATE_RESET) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            // Not sticky, so the system does not recreate the service after killing it.
            return START_NOT_STICKY;
        }
        refreshNotification(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate; the fold listener is removed only if one was
        // made.
        getContentResolver().unregisterContentObserver(aodObserver);
        unregisterReceiver(receiver);
        if (foldModeListener != null) {
            HwFoldScreenManagerEx.unregisterFoldDisplayMode(foldModeListener);
        }
        soundPool.release();
        stopForeground(STOP_FOREGROUND_REMOVE);
        Logger2.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void playSound(int soundId) {
        // Id 0 means the sample has not loaded, so the press is silent.
        if (soundId != 0) {
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    private Notification buildNotification() {
        Intent mainIntent = new Intent(this, AlarmsMainActivity.class);
        mainIntent.putExtra("deskclock.select.tab", 2);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes repeated builds refresh a single PendingIntent instead of
        // creating more.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 2, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this, "stopwatch")
                .setSmallIcon(R.drawable.ic_shortcut_clock_stopwatch)
                .setContentTitle(getString(R.string.stopwatch_title_new))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSilent(true)
                .setCategory(Notification.CATEGORY_STOPWATCH)
                .setVisibility(sAodState == 1 ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_PRIVATE);
        // Elapsed time is taken at the current elapsedRealtime, from the values SettingsUtils
        // stored.
        long elapsed = SettingsUtils.getElapsedTime(preferences, SystemClock.elapsedRealtime());
        int lapCount = preferences.getInt("sw_lap_num", 0);
        if (preferences.getInt("sw_state", SettingsUtils.STATE_RESET) == SettingsUtils.STATE_RUNNING) {
            // The chronometer counts from when = now minus elapsed. For example, 90 000 ms elapsed
            // shows 01:30 and keeps ticking without a rebuild.
            builder.setUsesChronometer(true)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis() - elapsed);
            builder.addAction(buildAction("stopwatch_pause", R.string.button_table_stopwatch_pause));
            // The lap button is left out once the stored lap count reaches SettingsUtils.MAX_LAPS.
            if (lapCount < SettingsUtils.MAX_LAPS) {
                builder.addAction(buildAction("stopwatch_lap", R.string.stopwatch_lap));
            }
        } else {
            // Any state other than running shows fixed text with resume and reset buttons.
            builder.setShowWhen(false)
                    .setContentText(StopwatchFormatter.formatTime(elapsed, false));
            builder.addAction(buildAction("stopwatch_start", R.string.button_table_stopwatch_resume));
            builder.addAction(buildAction("stopwatch_close", R.string.stopwatch_reset));
        }
        return builder.build();
    }

    private Notification.Action buildAction(String action, int titleId) {
        Intent intent = new Intent(this, StopwatchService.class);
        intent.setAction(action);
        // Using the title id as the request code gives each button its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(this, titleId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(null, getString(titleId), pendingIntent).build();
    }

    static int getAodState() {
        return sAodState;
    }

    static void setAodState(int aodState) {
        sAodState = aodState;
    }

    static void refreshNotification(StopwatchService service) {
        // The same id updates the posted notification in place.
        service.startForeground(NOTIFICATION_ID, service.buildNotification());
    }

    static SharedPreferences getPreferences(StopwatchService service) {
        return service.preferences;
    }

    static void setPreferences(StopwatchService service, SharedPreferences preferences) {
        service.preferences = preferences;
    }

    static Context getContext(StopwatchService service) {
        return service.context;
    }

    /**
     * The screen changed size; the notification is drawn again for it.
     */
    public static void onFoldModeChanged(StopwatchService service) {
        if (SettingsUtils.getDisplayMode() != SettingsUtils.STATE_RESET) {
            refreshNotification(service);
        }
    }

    /**
     * Loads the pause sound once the start sound is in.
     */
    public static void setStartSoundId(StopwatchService service, int soundId) {
        service.startSoundId = soundId;
        // The listener is swapped before the pause load starts, so its completion goes to
        // PauseSoundLoadListener and the two loads run one after the other.
        service.soundPool.setOnLoadCompleteListener(new PauseSoundLoadListener(service));
        service.soundPool.load(PAUSE_SOUND_PATH, 1);
    }

    public static void setPauseSoundId(StopwatchService service, int soundId) {
        service.pauseSoundId = soundId;
    }
}
