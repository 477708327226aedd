/*
 * Plays, tracks and ends one ringing alarm at a time, with the ringing alarm kept in the static
 * sCurrentAlarm and the running service in sInstance. onStartCommand either ignores a duplicate,
 * starts the alarm through replayAlert when nothing rings, or ends the ringing one as unanswered
 * and leaves the new one in mPendingAlarm. startAlarm sets up the wake lock, notification,
 * preferences, call listener, pickup sensor, audio focus, player and vibration, then schedules
 * message 1000 and a backup timer for the end of the ring. Every ending path goes through
 * stopKlaxon, which undoes that setup through stopAll, writes any deferred auto-snooze count and
 * clears the shared state. The static accessors let the handler, receiver and listener classes
 * reach the instance's fields.
 */
package com.android.deskclock.alarmclock;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import alarm.voice.RaiseAlarmVoiceManager;
import com.android.deskclock.AlarmNotifier;
import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.timer.TimerGestureDetector;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.android.os.VibratorEx;

import java.io.IOException;
import java.util.Timer;

import alarmclock.util.AlarmAlerts;
import alarmclock.util.AlertPlayer;
import alarmclock.util.AppSystemUtils;
import alarmutil.AlarmHostManager;
import alarmutil.AlarmUtils;
import app.alarm.voice.SceneManager;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;
import ringing.AlarmPreparer;

/**
 * Foreground service that sounds the ringing alarm ("com.android.deskclock.ALARM_ALERT" with the
 * alarm, from AlarmReceiver): the ringtone on the alarm stream through a MediaPlayer (none for a
 * silent alarm; a prayer alarm plays its call the chosen number of times), vibration when the
 * alarm vibrates, a volume that rises from half (message 1001) when gradual ringing is on, and the
 * alert notification whose full-screen intent opens LockAlarmFullActivity. After the ring
 * duration (message 1000) the alarm counts as unanswered: it snoozes by itself while it has
 * snoozes left, else it is missed. A call, a closed cover, the screen turned off without the
 * alert screen, a user switch and a newer alarm end it the same way; the fingerprint key closes
 * it. Snooze and close from elsewhere arrive as AlarmHostManager actions.
 */
public class AlarmKlaxon extends Service {
    private static final String TAG = "AlarmKlaxon";

    /**
     * When a receiver is registered with this permission, senders must hold it; when a broadcast
     * is sent with it, receivers must hold it.
     */
    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";

    /**
     * The Alarm parcel travels under this key in start intents, in the snooze service intent and
     * in the finish broadcast.
     */
    private static final String EXTRA_ALARM = "intent.extra.alarm";

    private static final String ACTION_POSTPONE = "com.hihonor.deskclock.postpone";

    private static final String ACTION_CLOSE = "com.hihonor.deskclock.close";

    /** Start volume of gradual ringing; message 1001 raises it to 1.0. */
    private static final float GRADUAL_START_VOLUME = 0.5f;

    /**
     * With repeat index 0 the waveform loops as 500 ms off and 500 ms on until the vibrator is
     * cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {500L, 500L};

    /**
     * Used when the alarm's ring duration is not positive: 5 minutes gives message 1000 after
     * 300000 ms, a wake lock timeout of 360000 ms and the stop timer after 301000 ms.
     */
    private static final int DEFAULT_RING_MINUTES = 5;

    /**
     * Null while nothing rings; set in startAlarm and cleared in stopKlaxon. It is volatile
     * because receivers, the handler and the stop timer's own thread read it.
     */
    private static volatile Alarm sCurrentAlarm;

    /**
     * Cleared in onDestroy only while it still points at this instance, so a newer instance is not
     * dropped.
     */
    private static volatile AlarmKlaxon sInstance;

    private final FocusRegistry mFocusRegistry = new FocusRegistry();

    private final PickupState mPickupState = new PickupState();

    private Handler mHandler;

    private MediaPlayer mMediaPlayer;

    private Vibrator mVibrator;

    private VibratorEx mVibratorEx;

    /**
     * Kept so that stopVibrate stops the same hardware pattern that startVibrate chose.
     */
    private String mHapticName = "";

    private boolean mHwVibrating;

    private float mVolume = 1.0f;

    private int mAlarmRingsTimes;

    /**
     * Integer.MAX_VALUE for ordinary alarms; playAlarm sets a real limit only for prayer alarms.
     */
    private int mMaxRingsTimes = Integer.MAX_VALUE;

    /**
     * The alarm that waits to ring next; replayAlert takes it and clears the field.
     */
    private Alarm mPendingAlarm;

    /**
     * The call state at the start of ringing, read by the phone listener through
     * getInitialCallState.
     */
    private int mInitialCallState;

    /**
     * Start of the present ring, used for the one-second grace in isScreenOffIgnored.
     */
    private long mStartTime;

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener;

    private BroadcastReceiver mActionReceiver;

    private BroadcastReceiver mSystemReceiver;

    private TimerGestureDetector mSensorHelper;

    private RaiseAlarmVoiceManager mRaiseVoiceManager;

    private Timer mStopTimer;

    private PowerManager.WakeLock mWakeLock;

    /** An unanswered alarm that snoozed by itself; its count is written once ringing stopped. */
    private Alarm mAutoSnoozedAlarm;

    /**
     * The value commitAutoSnooze writes for mAutoSnoozedAlarm.
     */
    private int mAutoSnoozeCount;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The handler is created before any receiver is registered, so events that post messages
        // find it ready.
        mHandler = new AlarmKlaxon$ServiceHandler(this, 0);
        mVibrator = getSystemService(Vibrator.class);
        mVibratorEx = new VibratorEx();
        mTelephonyManager = getSystemService(TelephonyManager.class);
        mPhoneStateListener = new AlarmKlaxon$2(this);
        mActionReceiver = new AlarmKlaxon$3(this);
        IntentFilter ownFilter = new IntentFilter();
        ownFilter.addAction("ACTION_TYPE_TURNOVER_SILENT");
        ownFilter.addAction("ACTION_TYPE_TYPE_PROXIMITY_WEAKEN");
        ownFilter.addAction(ACTION_POSTPONE);
        ownFilter.addAction(ACTION_CLOSE);
        // The service's own actions are not exported, and senders must hold PERMISSION.
        registerReceiver(mActionReceiver, ownFilter, PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        // The fingerprint key's stop broadcast comes from the system, so this registration is
        // exported and needs no permission.
        registerReceiver(mActionReceiver, new IntentFilter("com.android.server.input.fpn.stopalarm"), null, null,
                Context.RECEIVER_EXPORTED);
        mSystemReceiver = new AlarmKlaxon$4(this);
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction("com.hihonor.android.cover.STATE");
        systemFilter.addAction(Intent.ACTION_SCREEN_OFF);
        systemFilter.addAction(IntentExEx.getActionUserSwitched());
        registerReceiver(mSystemReceiver, systemFilter, null, null, Context.RECEIVER_EXPORTED);
        Logger2.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the service is restarted without an intent, or the intent carries no alarm, it
        // stops only if nothing rings, so a stray start does not cut off an alarm in progress.
        Alarm alarm = intent == null ? null : DeskUtils.getParcelableExtra(intent, EXTRA_ALARM);
        if (alarm == null) {
            Logger2.w(TAG, "onStartCommand: no alarm");
            if (sCurrentAlarm == null) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        alarm.setStartCommandTime(System.currentTimeMillis());
        // This runs before the duplicate check, so every start that carries an alarm calls
        // startForeground with the alert notification.
        startForeground(AlarmNotifier.ALERT_NOTIFICATION_ID,
                AlarmNotifier.getInstance().buildAlertNotification(this, alarm));
        Alarm current = sCurrentAlarm;
        AlarmHostManager host = AlarmHostManager.getInstance();
        // The same alarm id with host state 1 means this alarm is already ringing, so the call
        // only refreshes the notification.
        if (current != null && current.getId() == alarm.getId() && host.getState() == 1) {
            Logger2.i(TAG, "alarm " + alarm.getId() + " is ringing already");
            return START_NOT_STICKY;
        }
        mPendingAlarm = alarm;
        // Nothing rings, so replayAlert takes mPendingAlarm at once and starts it.
        if (current == null) {
            replayAlert(this);
            return START_NOT_STICKY;
        }
        // A newer alarm takes over: the ringing one counts as unanswered, and the kill message for
        // it no longer matches the host id, so ServiceHandler stops its sound and plays the new one.
        Logger2.i(TAG, "alarm " + alarm.getId() + " replaces " + current.getId());
        // The kill broadcast runs before handleAlarmAction(1) and before the host id changes, so
        // it decides snooze or miss for the old alarm from that alarm's stored count.
        sendKillBroadcast(this, current);
        AlarmUtils.handleAlarmAction(1, this, current);
        host.setCurrentAlarmId(alarm.getId());
        // This drops the delayed end-of-ring message of the old alarm, so it cannot fire a second
        // time once the immediate one has been handled.
        mHandler.removeMessages(1000);
        mHandler.sendMessage(mHandler.obtainMessage(1000, current));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger2.d(TAG, "onDestroy");
        // stopKlaxon runs first while the handler still exists; removeCallbacksAndMessages(null)
        // then drops messages that stopAll does not remove, such as 1002.
        stopKlaxon(this);
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mActionReceiver);
        unregisterReceiver(mSystemReceiver);
        stopForeground(STOP_FOREGROUND_REMOVE);
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Snooze and close from the notification buttons, the assistants and connected devices; only
     * the alarm that rings now and is not answered yet is concerned.
     */
    public void onOtherAction(Intent intent) {
        String action = intent.getAction();
        if (!ACTION_POSTPONE.equals(action) && !ACTION_CLOSE.equals(action)) {
            return;
        }
        Alarm alarm = sCurrentAlarm;
        // The action applies only while an alarm rings, the host state is 1, and the intent's id
        // matches the ringing alarm; anything else is ignored.
        if (alarm == null || AlarmHostManager.getInstance().getState() != 1
                || DeskUtils.getIntExtra(alarm.getId(), intent, "alarm_id") != alarm.getId()) {
            Logger2.d(TAG, "onOtherAction: " + action + " is not for the ringing alarm");
            return;
        }
        if (ACTION_POSTPONE.equals(action)) {
            // Auto-silence is cleared for both kinds of snooze; a prayer alarm then shows the
            // missed notice instead of being scheduled again.
            Alarms.clearAutoSilent(this, alarm.getId());
            if (alarm.getAlarmType() == 1) {
                // Prayer calls are not snoozed; they count as missed.
                alarm.showMissNotification(this, false);
            } else {
                snoozeAlarm(this, alarm);
            }
            AlarmUtils.handleAlarmAction(3, this, alarm);
            // Sent only to this package and only to receivers holding PERMISSION.
            Intent snoozed = new Intent("com.android.deskclock.ALARM_SNOOZE");
            snoozed.setPackage(getPackageName());
            sendBroadcast(snoozed, PERMISSION);
        } else {
            closeAlarm(this, alarm);
            AlarmUtils.handleAlarmAction(2, this, alarm);
        }
        // stopSelf only schedules onDestroy, so stopKlaxon ends the sound right away; the second
        // stopKlaxon from onDestroy does no harm.
        stopSelf();
        stopKlaxon(this);
    }

    // ---------------------------------------------------------------- ringing

    private void startAlarm(Alarm alarm) {
        Logger2.i(TAG, "startAlarm " + alarm);
        // Shared state and the host id are set before anything else, so receivers and actions that
        // arrive during setup see this alarm as the ringing one.
        sCurrentAlarm = alarm;
        mStartTime = System.currentTimeMillis();
        AlarmHostManager.getInstance().setCurrentAlarmId(alarm.getId());
        mHandler.sendEmptyMessage(1002);
        LockAlarmFullActivity.setIsServiceOn(true);
        // For example, a ring duration of 10 gives 600000 ms; the wake lock is then held for at
        // most 660000 ms.
        int ringMinutes = alarm.getRingDuration() > 0 ? alarm.getRingDuration() : DEFAULT_RING_MINUTES;
        long ringMillis = ringMinutes * 60000L;
        PowerManager powerManager = getSystemService(PowerManager.class);
        // A lock is taken only when this instance holds none, and its timeout lets it lapse by
        // itself a minute after the ring ends.
        if (powerManager != null && mWakeLock == null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DeskClock:AlarmKlaxon");
            mWakeLock.acquire(ringMillis + 60000L);
        }
        // Its reminder or an older missed notice (both use the alarm id) are over now.
        AlarmNotifier.getInstance().cancel(alarm.getId());
        startForeground(AlarmNotifier.ALERT_NOTIFICATION_ID,
                AlarmNotifier.getInstance().buildAlertNotification(this, alarm));
        // The id of the ringing alarm; closeAlarm removes it again.
        DeskUtils.getMigratedPreferences(this, "AlarmClock").edit().putInt("ring_alarm", alarm.getId()).apply();
        // Reset to false in stopKlaxon.
        Alarms.saveAlertStatus(this, true);
        if (alarm.getAlarmType() == 1) {
            // Cleared in stopKlaxon through MuslimUtils.clearRingingMuslim with the same hour and
            // minute.
            MuslimUtils.saveInt(this, "ringing_muslim_hour", alarm.getHour());
            MuslimUtils.saveInt(this, "ringing_muslim_minute", alarm.getMinutes());
        }
        if (DeskUtils.getMigratedPreferences(this, "timer").getBoolean("is_alert_now", false)) {
            // The ringing timer gives way to the alarm.
            sendBroadcast(new Intent("hihonor.deskclock.ALARM_ALERT_CONFLICT"), PERMISSION);
        }
        // Scenes are attached only when the feature is on and the alarm has none yet.
        if (SceneManager.isFeatureOpen() && alarm.getScenes().isEmpty()) {
            SceneManager.getInstance(this).attachValidScenes(alarm);
        }
        listenCallState();
        // Reset once for each ring, so picking the phone up can lower the volume once in this
        // ring.
        mPickupState.reduced = false;
        mSensorHelper = new TimerGestureDetector(this, new AlarmKlaxon$1(this));
        mSensorHelper.register();
        mRaiseVoiceManager = new RaiseAlarmVoiceManager(this);
        // Starts with whether the alert screen already shows; onAlertScreenShown keeps it current
        // after that.
        mRaiseVoiceManager.setShowFullActivity(LockAlarmFullActivity.isAlertScreenInFront());
        AlarmUtils.handleAlarmAction(0, this, alarm);
        // Focus is requested before playback starts, so that other sound pauses before the alarm
        // sounds.
        mFocusRegistry.register(this);
        playAlarm(alarm);
        // Vibration starts even when no ringtone could be played.
        startVibrate(alarm);
        // The alarm rides in the message so the handler can check it against the host's current
        // id.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1000, alarm), ringMillis);
        // The kill message acts only while the alarm is the firing one; this guard ends the sound
        // in every case.
        mStopTimer = new Timer("AlarmKlaxonStop");
        mStopTimer.schedule(new AlarmKlaxon$5(this), ringMillis + 1000L);
        alarm.setAlarmAlertTime(System.currentTimeMillis());
        AlarmReporter.reportAlarmAlertSuccess(this, alarm.isSilent() ? "silent" : "ring", alarm);
    }

    /**
     * getCallState or listen can throw SecurityException; the alarm then rings without call
     * tracking.
     */
    private void listenCallState() {
        if (mTelephonyManager == null) {
            return;
        }
        try {
            mInitialCallState = mTelephonyManager.getCallState();
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Logger2.w(TAG, "listenCallState: " + e.getMessage());
        }
    }

    private void playAlarm(Alarm alarm) {
        mAlarmRingsTimes = 0;
        // A prayer alarm plays at least once: a stored count of 0 gives 1 and a count of 3 gives
        // 3.
        mMaxRingsTimes = alarm.getAlarmType() == 1 ? Math.max(1, alarm.queryAlarmRingTimes()) : Integer.MAX_VALUE;
        // Gradual ringing starts at 0.5; the volume is also reported for a silent alarm, which
        // returns right after.
        mVolume = AlarmPreparer.isGradualRingingEnabled(this) ? GRADUAL_START_VOLUME : 1.0f;
        AlarmReporter.setScale(mVolume);
        if (alarm.isSilent()) {
            Logger2.i(TAG, "playAlarm: silent alarm");
            return;
        }
        Uri alert = alarm.getAlert();
        if (SceneManager.isFeatureOpen()) {
            alert = SceneManager.getInstance(this).getRingTone(alarm, alert);
        }
        // A ringtone given as a bare path or a file URI is rewritten through
        // DeskUtils.replaceRingtonePath before playing.
        if (alert.getScheme() == null || "file".equals(alert.getScheme())) {
            alert = DeskUtils.replaceRingtonePath(alert);
        }
        // If the chosen tone fails, the default alarm ringtone is tried; if that is missing or
        // also fails, the failure is reported and the alarm stays silent.
        if (!startPlayer(alarm, alert)) {
            Uri fallback = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
            if (fallback == null || !startPlayer(alarm, fallback)) {
                AlarmReporter.reportAlarmAlertFail(this, alarm, "ringtone cannot be played");
                return;
            }
        }
        // The gradual rise is scheduled only after a player has started, because the early returns
        // skip this line.
        if (mVolume < 1.0f) {
            mHandler.sendEmptyMessageDelayed(1001, 500L);
        }
    }

    private boolean startPlayer(Alarm alarm, Uri alert) {
        // Any older player is released first, so at most one player exists; this also removes a
        // pending message 1001.
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        player.setOnErrorListener(this::onPlayerError);
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        try {
            player.setDataSource(this, alert);
            if (alarm.getAlarmType() == 1) {
                // A prayer alarm does not loop: its completion listener handles the end of each
                // play.
                player.setOnCompletionListener(new AlarmKlaxon$6(this, alarm));
            } else {
                player.setLooping(true);
            }
            // The volume is set before prepare, so a fallback or a restarted player keeps the
            // current level, reduced or raised.
            player.setVolume(mVolume, mVolume);
            player.prepare();
            player.start();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Logger2.e(TAG, "startPlayer " + alert + ": " + e.getClass().getSimpleName());
            player.release();
            return false;
        }
        mMediaPlayer = player;
        AlertPlayer.setPlayer(player);
        return true;
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private boolean onPlayerError(MediaPlayer player, int what, int extra) {
        Logger2.e(TAG, "player error " + what + ", " + extra);
        Alarm alarm = sCurrentAlarm;
        releasePlayer();
        Uri fallback = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
        // The default alarm tone is tried only when an alarm still rings and the default differs
        // from the alarm's own alert.
        if (alarm != null && fallback != null && !fallback.equals(alarm.getAlert())) {
            startPlayer(alarm, fallback);
        }
        return true;
    }

    private void releasePlayer() {
        // Message 1001 is removed first, so a pending volume step cannot reach a released player.
        mHandler.removeMessages(1001);
        if (mMediaPlayer == null) {
            return;
        }
        AlertPlayer.stop();
        AlertPlayer.setPlayer(null);
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    private void startVibrate(Alarm alarm) {
        // No vibration when the alarm does not vibrate, when zen mode is total silence (2) or when
        // there is no vibrator.
        if (!alarm.isVibrate() || getCurrentZenMode(this) == 2 || mVibrator == null) {
            return;
        }
        // When the custom hook reports that it vibrated, nothing else starts.
        if (new HwCustAlarmKlaxon().vibrate(this, mVibrator)) {
            return;
        }
        mHapticName = alarm.getVibrateType() == null ? "" : alarm.getVibrateType();
        String pattern = "haptic.pattern." + mHapticName;
        // The hardware pattern is used only from Android R on, with a non-empty vibrate type that
        // the device supports; otherwise the looping waveform is used.
        if (DeskUtils.isVersionUpR() && !mHapticName.isEmpty() && mVibratorEx.isSupportHwVibrator(pattern)) {
            mVibratorEx.setHwVibrator(pattern);
            mHwVibrating = true;
            return;
        }
        mVibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
    }

    private void stopVibrate() {
        // Both vibrators are stopped; cancel runs even after a hardware pattern, which does no
        // harm.
        if (mHwVibrating) {
            mVibratorEx.stopHwVibrator("haptic.pattern." + mHapticName);
            mHwVibrating = false;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    // ---------------------------------------------------------------- ending

    /**
     * The user snoozed (or the alarm snoozed by itself): it rings again after its snooze duration,
     * and the snooze notification shows until then.
     */
    private static void snoozeAlarm(Context context, Alarm alarm) {
        // For example, a snooze duration of 10 gives now plus 600000 ms; the alarm's time is set
        // to it before it is put into the intent, so the snooze service gets the new time.
        long snoozeTime = System.currentTimeMillis() + alarm.getSnoozeDuration() * 60000L;
        Alarms.saveSnoozeAlert(context, alarm.getId(), snoozeTime);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.deskclock.updatealarmlist"));
        Alarms.sendAlarmChangeToPelriVex(context);
        Alarms.updateAlarmAppSearchData(context, alarm.getId());
        alarm.setTime(snoozeTime);
        Intent intent = new Intent(context, SnoozeNotificationService.class);
        intent.setAction("snooze_start");
        intent.putExtra(EXTRA_ALARM, alarm);
        intent.putExtra("channelID", "alarm_sleep");
        try {
            context.startForegroundService(intent);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Logger2.w(TAG, "snoozeAlarm: " + e.getMessage());
        }
    }

    /**
     * Closing without the alert screen: the same bookkeeping as a dismissal there.
     */
    private static void closeAlarm(Context context, Alarm alarm) {
        if (alarm.getDaysOfWeekType() == 0) {
            // The stored alert is stopped only for days-of-week type 0.
            AlarmAlerts.getInstance().stopAlert(context, alarm.getAlert(), false);
        }
        Alarms.clearAutoSilent(context, alarm.getId());
        if (alarm.getDaysOfWeekType() == 5) {
            Alarms.updateAlarmRepeatType(context.getContentResolver(), 0, alarm.getId());
        }
        DeskUtils.getMigratedPreferences(context, "AlarmClock").edit().remove("ring_alarm").apply();
        // Type 5 or 0 gives search status 3, and any other type gives 1.
        int searchStatus = alarm.getDaysOfWeekType() == 5 || alarm.getDaysOfWeekType() == 0 ? 3 : 1;
        Alarms.updateAlarmAppSearchStatus(context.getContentResolver(), searchStatus, alarm.getId());
        if (alarm.isYoYoMediaEnabled()) {
            AppSystemUtils.startMediaActionService(alarm.getId(), context);
        }
        AlarmReceiver.closeAlarmNotification(context, AlarmHostManager.getInstance(), alarm);
    }

    /**
     * Writes the count of an alarm that snoozed by itself; AlarmUtils.handleAlarmAction(1) has
     * read the old count by then.
     */
    private void commitAutoSnooze() {
        if (mAutoSnoozedAlarm != null) {
            DeskUtils.getDefaultPreferences(this).edit()
                    .putInt(String.valueOf(mAutoSnoozedAlarm.getId()), mAutoSnoozeCount).apply();
            mAutoSnoozedAlarm = null;
        }
    }

    private void stopAll() {
        // Only messages 1000 and 1001 are removed here; sCurrentAlarm and the wake lock stay,
        // which lets replayAlert switch alarms without letting go of them.
        mHandler.removeMessages(1000);
        mHandler.removeMessages(1001);
        if (mStopTimer != null) {
            mStopTimer.cancel();
            mStopTimer = null;
        }
        releasePlayer();
        stopVibrate();
        if (mSensorHelper != null) {
            mSensorHelper.unregister();
            mSensorHelper.release();
            mSensorHelper = null;
        }
        if (mTelephonyManager != null) {
            // LISTEN_NONE detaches the call listener registered in listenCallState.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mRaiseVoiceManager != null) {
            // Volume is restored before release, so any volume change made by the raise feature is
            // undone.
            mRaiseVoiceManager.restoreVolume();
            mRaiseVoiceManager.release();
            mRaiseVoiceManager = null;
        }
        mFocusRegistry.clear();
    }

    // ---------------------------------------------------------------- accessors

    public static Alarm getCurrentAlarm() {
        return sCurrentAlarm;
    }

    /**
     * Settings.Global "zen_mode": 0 off, 1 important only, 2 total silence, 3 alarms only.
     */
    public static int getCurrentZenMode(Context context) {
        // 0 is returned when the setting is absent.
        return Settings.Global.getInt(context.getContentResolver(), "zen_mode", 0);
    }

    /**
     * The alert screen came to the front or left it; pocket raising works only while it shows.
     */
    static void onAlertScreenShown(boolean shown) {
        AlarmKlaxon klaxon = sInstance;
        // Does nothing when the service is not running or nothing rings.
        if (klaxon != null && klaxon.mRaiseVoiceManager != null) {
            klaxon.mRaiseVoiceManager.setShowFullActivity(shown);
        }
    }

    static TimerGestureDetector getSensorHelper(AlarmKlaxon klaxon) {
        return klaxon.mSensorHelper;
    }

    static FocusRegistry getListenerRegistry(AlarmKlaxon klaxon) {
        return klaxon.mFocusRegistry;
    }

    static AlarmNotifier getAlertNotifier(AlarmKlaxon klaxon) {
        return AlarmNotifier.getInstance();
    }

    static PickupState getPickupState(AlarmKlaxon klaxon) {
        return klaxon.mPickupState;
    }

    static void markReduced(AlarmKlaxon klaxon) {
        klaxon.mPickupState.reduced = true;
    }

    /**
     * The phone was picked up: the user is at it, so vibrating stops.
     */
    static void onPickupReduce(AlarmKlaxon klaxon) {
        klaxon.stopVibrate();
    }

    /**
     * Half the present volume, but not below a quarter.
     */
    static float getReducedVolume(AlarmKlaxon klaxon) {
        // For example, 1.0 gives 0.5, 0.5 gives 0.25, and 0.3 gives 0.25 because of the floor.
        return Math.max(GRADUAL_START_VOLUME / 2, klaxon.mVolume / 2);
    }

    static void applyVolume(AlarmKlaxon klaxon, Context context, float volume) {
        // The volume is stored even without a player, so the next player from startPlayer starts
        // at this level.
        klaxon.mVolume = volume;
        if (klaxon.mMediaPlayer != null) {
            klaxon.mMediaPlayer.setVolume(volume, volume);
        }
        AlarmReporter.setScale(volume);
        AlarmReporter.reportAlarmAlert(context, "volume", String.valueOf(volume), sCurrentAlarm);
    }

    static int getInitialCallState(AlarmKlaxon klaxon) {
        return klaxon.mInitialCallState;
    }

    /**
     * The ringing alarm ends unanswered: it snoozes by itself while its count of such snoozes
     * (default preferences, key = alarm id, from 1) is below its snooze times, else it is missed.
     * Its alert screen is told to close.
     */
    static void sendKillBroadcast(AlarmKlaxon klaxon, Alarm alarm) {
        if (alarm == null) {
            return;
        }
        // A missing key counts as 1. With snooze times 3, unanswered rings read 1, then 2, so the
        // alarm snoozes twice and the counts 2 and 3 are written; on the third read 3 < 3 fails
        // and the alarm is missed. A prayer alarm never snoozes by itself.
        int count = DeskUtils.getDefaultPreferences(klaxon).getInt(String.valueOf(alarm.getId()), 1);
        boolean autoSnooze = alarm.getAlarmType() != 1 && count < alarm.getSnoozeTimes();
        Logger2.i(TAG, "sendKillBroadcast id = " + alarm.getId() + " count = " + count + " snooze = " + autoSnooze);
        if (autoSnooze) {
            snoozeAlarm(klaxon, alarm);
            // The new count is held here and written by commitAutoSnooze after
            // handleAlarmAction(1) has run.
            klaxon.mAutoSnoozedAlarm = alarm;
            klaxon.mAutoSnoozeCount = count + 1;
        } else {
            alarm.showMissNotification(klaxon, false);
            Alarms.clearAutoSilent(klaxon, alarm.getId());
        }
        // Sent only to this package, so the alarm's alert screen can close.
        Intent finish = new Intent("action_notify_finish_alert");
        finish.setPackage(klaxon.getPackageName());
        finish.putExtra(EXTRA_ALARM, alarm);
        klaxon.sendBroadcast(finish, PERMISSION);
        AlarmReporter.reportAlarmAlert(klaxon, "killed", autoSnooze ? "snooze" : "miss", alarm);
    }

    /**
     * Ends all ringing work; safe to call more than once.
     */
    static void stopKlaxon(AlarmKlaxon klaxon) {
        // stopAll runs first so the sound stops before any bookkeeping.
        klaxon.stopAll();
        klaxon.commitAutoSnooze();
        Alarm alarm = sCurrentAlarm;
        if (alarm != null) {
            Logger2.i(TAG, "stopKlaxon id = " + alarm.getId());
            Alarms.saveAlertStatus(klaxon, false);
            if (alarm.getAlarmType() == 1) {
                MuslimUtils.clearRingingMuslim(klaxon, alarm.getHour(), alarm.getMinutes());
            }
            AlarmHostManager host = AlarmHostManager.getInstance();
            // The host goes to state 3 only while it is still in state 1 for this alarm, so an
            // alarm that has taken over the host id keeps its state.
            if (host.getState() == 1 && host.getCurrentAlarmId() == alarm.getId()) {
                host.setState(3);
            }
        }
        sCurrentAlarm = null;
        LockAlarmFullActivity.setIsServiceOn(false);
        if (klaxon.mWakeLock != null) {
            // The timeout may already have released the lock, and releasing a lock that is not
            // held throws, so isHeld is checked first.
            if (klaxon.mWakeLock.isHeld()) {
                klaxon.mWakeLock.release();
            }
            klaxon.mWakeLock = null;
        }
    }

    static void stopByFingerprint(AlarmKlaxon klaxon, Context context) {
        Alarm alarm = sCurrentAlarm;
        if (alarm != null) {
            // The same bookkeeping as a close from elsewhere, then the usual stop.
            closeAlarm(context, alarm);
        }
        klaxon.stopSelf();
        stopKlaxon(klaxon);
    }

    static MediaPlayer getMediaPlayer(AlarmKlaxon klaxon) {
        return klaxon.mMediaPlayer;
    }

    static Vibrator getVibrator(AlarmKlaxon klaxon) {
        return klaxon.mVibrator;
    }

    static VibratorEx getVibratorEx(AlarmKlaxon klaxon) {
        return klaxon.mVibratorEx;
    }

    static String getHapticName(AlarmKlaxon klaxon) {
        return klaxon.mHapticName;
    }

    static Handler getHandler(AlarmKlaxon klaxon) {
        return klaxon.mHandler;
    }

    static float getVolume(AlarmKlaxon klaxon) {
        return klaxon.mVolume;
    }

    static void setVolume(AlarmKlaxon klaxon, float volume) {
        klaxon.mVolume = volume;
    }

    static int getAlarmRingsTimes(AlarmKlaxon klaxon) {
        return klaxon.mAlarmRingsTimes;
    }

    static void setAlarmRingsTimes(AlarmKlaxon klaxon, int times) {
        klaxon.mAlarmRingsTimes = times;
    }

    static int getMaxRingsTimes(AlarmKlaxon klaxon) {
        return klaxon.mMaxRingsTimes;
    }

    static boolean isAlertPending(AlarmKlaxon klaxon) {
        return klaxon.mPendingAlarm != null;
    }

    /**
     * Starts ringing the alarm that waits for its turn.
     */
    static void replayAlert(AlarmKlaxon klaxon) {
        Alarm alarm = klaxon.mPendingAlarm;
        // The field is cleared before the null check, so a pending alarm starts only once.
        klaxon.mPendingAlarm = null;
        if (alarm == null) {
            return;
        }
        // The previous alarm's player, sensors and focus are torn down, and its auto-snooze count
        // is written, before the new alarm starts.
        klaxon.stopAll();
        klaxon.commitAutoSnooze();
        klaxon.startAlarm(alarm);
    }

    /**
     * The alert screen handles the screen going off itself while it is in front; right after the
     * start the screen may still be settling.
     */
    static boolean isScreenOffIgnored(AlarmKlaxon klaxon, Context context) {
        boolean ignored = LockAlarmFullActivity.isAlertScreenInFront()
                || System.currentTimeMillis() - klaxon.mStartTime < 1000L;
        Logger2.d(TAG, "isScreenOffIgnored = " + ignored);
        return ignored;
    }

    /**
     * Records why the ringing ended on a system event (cover, screen off, user switch).
     */
    static void handleSystemBroadcast(AlarmKlaxon klaxon, Context context, Intent intent) {
        AlarmReporter.reportAlarmAlert(context, "system", intent.getAction(), sCurrentAlarm);
    }

    /**
     * Audio focus held while the alarm rings, so that other sound pauses; given back when the
     * ringing is muted or ends.
     */
    static final class FocusRegistry {
        private AudioManager audioManager;

        private AudioFocusRequest request;

        void register(Context context) {
            // Any earlier request is given back first, so one request at most is held;
            // AUDIOFOCUS_GAIN_TRANSIENT asks others to pause rather than stop.
            clear();
            audioManager = context.getSystemService(AudioManager.class);
            if (audioManager == null) {
                return;
            }
            request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .setOnAudioFocusChangeListener(focusChange ->
                            Logger2.d(TAG, "onAudioFocusChange " + focusChange))
                    .build();
            audioManager.requestAudioFocus(request);
        }

        boolean isRegister() {
            // True from a register that found an AudioManager until clear runs.
            return request != null;
        }

        void clear() {
            // Safe to call when nothing is held; the AudioManager is kept for the next register.
            if (audioManager != null && request != null) {
                audioManager.abandonAudioFocusRequest(request);
            }
            request = null;
        }
    }

    /**
     * Whether picking the phone up lowered the volume already (once per ring).
     */
    static final class PickupState {
        /**
         * Reset to false in startAlarm and set by markReduced.
         */
        boolean reduced;

        boolean isReduced() {
            return reduced;
        }
    }
}
