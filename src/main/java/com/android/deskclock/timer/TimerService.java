package com.android.deskclock.timer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.deskclock.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;

import alarmclock.util.AppSystemUtils;
import alarmutil.AlarmHostManager;
import app.timer.support.TimerMediaErrorListener;
import app.timer.support.TimerNotificationBuilder;
import app.timer.support.TimerSoundLoadListener;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Foreground service that counts the timer down and rings it. The timer itself is kept in the
 * "timer" preferences (state, time, leaveTime, beginTime on the elapsedRealtime clock, pauseTime,
 * is_alert_now), so the pages, the card, the widget and the voice assistant can all start it with
 * an intent and read it back. While running it broadcasts the time left ("com.android.deskclock
 * .timer") and keeps an ongoing notification; at zero it shows the alert notification, plays the
 * ringtone and vibrates until the alert is closed. An AlarmManager alarm to AlarmReceiver
 * ("hihonor.deskclock.action.timer_alert") backs the countdown up in case the process dies.
 */
public class TimerService extends Service {
    /**
     * The system provider whose presence DeskClockApplication records; its authority is not seen
     * anywhere in the app.
     */
    public static final Uri PROVIDER_URI = Uri.parse("content://com.hihonor.apkprovider");
    /**
     * Same provider, asked with the method "lockScreen" to lock the screen when the timer rings.
     */
    public static final Uri LOCK_SCREEN_URI = Uri.withAppendedPath(PROVIDER_URI, "lockscreen");

    private static final String TAG = "TimerService";
    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";
    private static final int NOTIFICATION_ID = 2147483644;
    private static final long ALERT_TIMEOUT = 10 * 60 * 1000L;
    private static final String TICK_SOUND_PATH = "/system/media/audio/ui/Effect_Tick.ogg";
    private static final long[] VIBRATE_PATTERN = {0L, 500L, 500L};

    private static TimerService sInstance;
    private static int sAodState = -1;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private final Handler mHandler = new TimeUpHandler(this);
    private final Runnable mTickTask = new TimerServiceTickTask(this);
    private final Runnable mRefreshTask = new TimerRefreshTask(this);
    private final Runnable mTickSoundTask = this::playTickSound;
    private final Runnable mAlertTimeoutTask = this::onAlertTimeout;
    private final Intent mUpdateIntent = new Intent("com.android.deskclock.timer");
    private final TimerNotificationBuilder mAlertNotificationBuilder = new TimerNotificationBuilder();
    private final TimerAudioFocusListener mAudioFocusListener = new TimerAudioFocusListener(this);

    private long mLeaveTime;
    private long mBeginTime;
    private long mCurLeaveTime;
    private long mOvertimeSeconds;
    private int mState = 3;
    private boolean mCountingDown;
    private boolean mStopSelf;
    private boolean mAppForeground;

    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;
    private boolean mMediaFallbackTried;
    private int mVolume = -1;
    private boolean mVolumeChanged;
    private ValueAnimator mWeakenVolume;
    private long mAlertStartTime;
    private Activity mAlertActivity;
    private boolean mAlertShowing;
    private boolean mAlerting;
    private boolean mFlipMuteArmed;
    private PowerManager.WakeLock mWakeLock;
    private TimerGestureDetector mGestureDetector;
    private Timer mTimer;

    private SoundPool mSoundPool;
    private int mTickSoundId;
    private boolean mTickSoundLoaded;
    private boolean mTickSoundEnabled;

    private TimerServiceActionReceiver mActionReceiver;
    private TimerCardActionReceiver mCardReceiver;
    private TimerBroadcastReceiver mSystemReceiver;
    private AodStateObserver mAodObserver;
    private TimerAlertLifecycleCallbacks mLifecycleCallbacks;

    public static TimerService getInstance() {
        return sInstance;
    }

    public static int getAodState() {
        return sAodState;
    }

    public static void setAodState(int state) {
        sAodState = state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mPreferences = DeskUtils.getMigratedPreferences(this, "timer");
        mEditor = mPreferences.edit();
        mUpdateIntent.setPackage(getPackageName());
        mAudioManager = getSystemService(AudioManager.class);
        mVibrator = getSystemService(Vibrator.class);
        mGestureDetector = new TimerGestureDetector(this, new FlipPickupListener(new WeakReference<>(this)));

        mActionReceiver = new TimerServiceActionReceiver(this);
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("action_type_timer_silent");
        actionFilter.addAction("android.intent.action.timer_resume");
        actionFilter.addAction("android.intent.action.timer_pause");
        actionFilter.addAction("hihonor.deskclock.ALARM_ALERT_CONFLICT");
        actionFilter.addAction("com.android.timerservice.stoppaly");
        actionFilter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_CLOSE_ALERT");
        actionFilter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE");
        registerReceiver(mActionReceiver, actionFilter, PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);

        mCardReceiver = new TimerCardActionReceiver(this);
        IntentFilter cardFilter = new IntentFilter();
        cardFilter.addAction("pause");
        cardFilter.addAction("resume");
        cardFilter.addAction("reset");
        registerReceiver(mCardReceiver, cardFilter, Context.RECEIVER_NOT_EXPORTED);

        mSystemReceiver = new TimerBroadcastReceiver(this, 1);
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(Intent.ACTION_SHUTDOWN);
        systemFilter.addAction(Intent.ACTION_REBOOT);
        systemFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        systemFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSystemReceiver, systemFilter, Context.RECEIVER_NOT_EXPORTED);

        sAodState = Settings.Secure.getInt(getContentResolver(), "in_full_screen_aod", -1);
        mAodObserver = new AodStateObserver(this);
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("in_full_screen_aod"), false, mAodObserver);

        mLifecycleCallbacks = new TimerAlertLifecycleCallbacks(this);
        getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        Logger2.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Logger2.d(TAG, "onStartCommand : action = " + action);
        // Every start may come from startForegroundService, so the service goes to the foreground
        // first, with the alert notification while ringing.
        if (mAlerting) {
            mAlertNotificationBuilder.refreshNotification(this);
        } else {
            startForeground(NOTIFICATION_ID, buildTimerNotification());
        }
        if (action == null) {
            restoreCountDown();
            stopIfIdle();
            return START_NOT_STICKY;
        }
        int reportId = intent.getIntExtra("report_id", 0);
        if (reportId > 0) {
            AlarmReporter.reportEmpty(reportId, this);
        }
        switch (action) {
            case "com.android.timerservice.start":
                // Brings the service up; the start or resume action that follows runs the timer.
                loadState();
                break;
            case "timer.action.start":
                startCountDown("start");
                break;
            case "timer.action.resume":
                startCountDown("resume");
                tellScreens(intent, "timer.action.start");
                break;
            case "timer.action.pause":
                // The "pause" this sends reaches TimerCardActionReceiver, which asks for a pause
                // again: only a pause that stops the countdown, or the widget's own, is announced.
                boolean wasCounting = mCountingDown;
                pauseTimer(this);
                if (wasCounting || intent.getBooleanExtra("addCardPause", false)) {
                    updatePausedState(this);
                }
                tellScreens(intent, action);
                stopIfIdle();
                break;
            case "timer.action.reset":
                resetTimerData(this);
                // A page on screen goes back to its pickers, as after an alert.
                Intent refresh = new Intent("hihonor.deskclock.action.refresh_timer_panel");
                refresh.setPackage(getPackageName());
                sendBroadcast(refresh, PERMISSION);
                stopIfIdle();
                break;
            case "com.android.timerservice.resume":
                restoreCountDown();
                stopIfIdle();
                break;
            case "com.deskclock.timer.soundpool.resume":
                mTickSoundEnabled = true;
                startTickSound();
                stopIfIdle();
                break;
            case "com.deskclock.timer.soundpool.pause":
                mTickSoundEnabled = false;
                mHandler.removeCallbacks(mTickSoundTask);
                stopIfIdle();
                break;
            case "show_notify":
                mAppForeground = intent.getBooleanExtra("isForeground", false);
                restoreCountDown();
                if (mState == 1 || mState == 2) {
                    startForeground(NOTIFICATION_ID, buildTimerNotification());
                }
                stopIfIdle();
                break;
            case "hihonor.deskclock.action.close_timer_alert":
                closeAlert(this);
                break;
            default:
                Logger2.w(TAG, "onStartCommand : unknown action = " + action);
                stopIfIdle();
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger2.d(TAG, "onDestroy");
        mHandler.removeCallbacksAndMessages(null);
        mCountingDown = false;
        stopAlertSound(this);
        resetVolume(this);
        releaseWakeLock();
        finishAlert(this);
        releaseTickSound();
        // A timer still marked running keeps its backup alarm, so it rings even without the
        // service; any other state drops it.
        if (mPreferences.getInt("state", 3) != 1) {
            cancelTimerAlert();
        }
        unregisterReceiver(mActionReceiver);
        unregisterReceiver(mCardReceiver);
        unregisterReceiver(mSystemReceiver);
        getContentResolver().unregisterContentObserver(mAodObserver);
        getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Stops the service when it has nothing left to do: no countdown, no paused timer, no alert.
     */
    private void stopIfIdle() {
        if (!mCountingDown && mState != 2 && !mAlerting) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
    }

    private void loadState() {
        mState = mPreferences.getInt("state", 3);
        if (!mCountingDown) {
            mLeaveTime = mPreferences.getLong("leaveTime", 0L);
            mBeginTime = mPreferences.getLong("beginTime", 0L);
        }
    }

    /**
     * Runs the timer stored in the preferences. A timer with no begin time (new or paused) begins
     * now with leaveTime left; one already begun keeps its begin time. A second request for a timer
     * already counting changes nothing, so the widget's own "resume" echo stops here.
     */
    private void startCountDown(String widgetAction) {
        long leave = mPreferences.getLong("leaveTime", 0L);
        if (leave <= 0L) {
            Logger2.w(TAG, "startCountDown : no time left");
            stopIfIdle();
            return;
        }
        if (mCountingDown && mState == 1) {
            Logger2.d(TAG, "startCountDown : already counting down");
            return;
        }
        long begin = mPreferences.getLong("beginTime", 0L);
        if (begin <= 0L) {
            begin = SystemClock.elapsedRealtime();
        }
        mEditor.putLong("beginTime", begin);
        mEditor.putInt("state", 1);
        mEditor.putBoolean("is_first_run", false);
        mEditor.remove("pauseTime");
        mEditor.commit();
        mLeaveTime = leave;
        mBeginTime = begin;
        beginTicking();
        sendWidgetBroadcast(widgetAction);
    }

    /**
     * Picks up a timer that was running before the service (or the process) went away, keeping its
     * begin time; a time already past makes it ring at once.
     */
    private void restoreCountDown() {
        loadState();
        if (mState == 1 && mLeaveTime > 0L && mBeginTime > 0L && !mCountingDown) {
            beginTicking();
        }
    }

    private void beginTicking() {
        mState = 1;
        mCountingDown = true;
        TimerPage.setTimerState(1);
        TimerPage.setFirstRun(false);
        mHandler.removeCallbacks(mTickTask);
        mHandler.post(mTickTask);
        mHandler.removeCallbacks(mRefreshTask);
        mHandler.postDelayed(mRefreshTask, 10000L);
        scheduleTimerAlert(mBeginTime + mLeaveTime);
        startForeground(NOTIFICATION_ID, buildTimerNotification());
        startTickSound();
    }

    /**
     * The timer tab and the card follow a pause or resume from the notification as they follow a
     * voice one; the app's own requests are not echoed.
     */
    private void tellScreens(Intent request, String action) {
        if ("from_notification".equals(request.getStringExtra("from_type"))) {
            Intent intent = new Intent(action);
            intent.setPackage(getPackageName());
            sendBroadcast(intent, PERMISSION);
        }
    }

    /**
     * Widget layouts listen for start, pause, resume, stop and timeout with these extras.
     */
    private void sendWidgetBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("time", mPreferences.getLong("time", 0L));
        intent.putExtra("state", mState);
        intent.putExtra("mLeaveTime", mLeaveTime);
        intent.putExtra("mBeginTime", mBeginTime);
        sendBroadcast(intent);
    }

    private PendingIntent getTimerAlertIntent() {
        Intent intent = new Intent("hihonor.deskclock.action.timer_alert");
        intent.setClass(this, AlarmReceiver.class);
        return PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void scheduleTimerAlert(long endElapsed) {
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        try {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, endElapsed, getTimerAlertIntent());
        } catch (SecurityException e) {
            // Exact alarms may be refused; an inexact one still wakes the device near the end.
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, endElapsed, getTimerAlertIntent());
        }
    }

    private void cancelTimerAlert() {
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            alarmManager.cancel(getTimerAlertIntent());
        }
    }

    /**
     * The ongoing countdown notification: a chronometer counting down while running, the time
     * left while paused, with a pause or resume button and a reset button. It is public on the
     * lock screen only while the always-on display is full screen.
     */
    private Notification buildTimerNotification() {
        Intent mainIntent = new Intent(this, AlarmsMainActivity.class);
        mainIntent.putExtra("deskclock.select.tab", 3);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 3, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this, "timer")
                .setSmallIcon(R.drawable.ic_notify_timer)
                .setContentTitle(getString(R.string.timer_title_new))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSilent(true)
                .setCategory(Notification.CATEGORY_PROGRESS)
                .setVisibility(sAodState == 1 ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_PRIVATE);
        long left = remainingTime();
        if (mCountingDown) {
            builder.setUsesChronometer(true)
                    .setChronometerCountDown(true)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis() + left);
            builder.addAction(buildAction("timer.action.pause", R.string.button_table_timer_pause));
        } else {
            builder.setShowWhen(false)
                    .setContentText(QuickTimingAppWidgetProvider.formatDuration(left, false));
            if (mState == 2) {
                builder.addAction(buildAction("timer.action.resume", R.string.button_table_timer_resume));
            }
        }
        if (mCountingDown || mState == 2) {
            builder.addAction(buildAction("timer.action.reset", R.string.timer_reset));
        }
        return builder.build();
    }

    private Notification.Action buildAction(String action, int titleId) {
        Intent intent = new Intent(this, TimerService.class);
        intent.setAction(action);
        intent.putExtra("from_type", "from_notification");
        PendingIntent pendingIntent = PendingIntent.getService(this, titleId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(null, getString(titleId), pendingIntent).build();
    }

    private long remainingTime() {
        if (mCountingDown && mBeginTime > 0L) {
            return Math.max(0L, mLeaveTime - (SystemClock.elapsedRealtime() - mBeginTime));
        }
        return Math.max(0L, mLeaveTime);
    }

    // The tick sound, played once a second while the timer page is on screen.

    private void startTickSound() {
        if (!mTickSoundEnabled || !mCountingDown) {
            return;
        }
        if (mSoundPool == null) {
            if (!new File(TICK_SOUND_PATH).exists()) {
                return;
            }
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
            mSoundPool.setOnLoadCompleteListener(new TimerSoundLoadListener(this));
            mTickSoundId = mSoundPool.load(TICK_SOUND_PATH, 1);
        }
        mHandler.removeCallbacks(mTickSoundTask);
        mHandler.post(mTickSoundTask);
    }

    private void playTickSound() {
        if (!mTickSoundEnabled || !mCountingDown) {
            return;
        }
        if (mSoundPool != null && mTickSoundLoaded) {
            mSoundPool.play(mTickSoundId, 0.3f, 0.3f, 0, 0, 1.0f);
        }
        mHandler.postDelayed(mTickSoundTask, 1000L);
    }

    private void releaseTickSound() {
        mHandler.removeCallbacks(mTickSoundTask);
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            mTickSoundLoaded = false;
        }
    }

    // The alert.

    private void playAlertSound() {
        if (!mPreferences.getBoolean("ring_switch", true)) {
            return;
        }
        String ringtone = mPreferences.getString("ringtone", null);
        if ("silent".equals(ringtone)) {
            return;
        }
        Uri uri = TextUtils.isEmpty(ringtone) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(ringtone);
        mMediaFallbackTried = false;
        startMediaPlayer(uri);
    }

    private void startMediaPlayer(Uri uri) {
        stopAudio();
        if (uri == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        player.setOnErrorListener(new TimerMediaErrorListener(this));
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        player.setLooping(true);
        try {
            player.setDataSource(this, uri);
            player.prepare();
            player.start();
            mMediaPlayer = player;
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            Logger2.e(TAG, "startMediaPlayer failed : " + e.getMessage());
            player.release();
            playFallbackSound();
        }
    }

    private void playFallbackSound() {
        if (mMediaFallbackTried) {
            return;
        }
        mMediaFallbackTried = true;
        startMediaPlayer(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
    }

    private void startVibrate() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        }
    }

    public final void stopAudio() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger2.w(TAG, "stopAudio : player not started");
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public final void stopVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = null;
    }

    /**
     * Ten minutes after the timer rang the alert closes by itself, through the alert screen when
     * it is showing.
     */
    private void onAlertTimeout() {
        Logger2.w(TAG, "alert timeout");
        if (mAlertActivity instanceof TimerAlertActivity && mAlertShowing) {
            TimerAlertActivity.getHandler((TimerAlertActivity) mAlertActivity).sendEmptyMessage(4);
        } else {
            closeAlert(this);
        }
    }

    /**
     * After "stoppaly" the service closes the whole alert when asked to stop itself; the request
     * is forgotten a second later.
     */
    private void onStopPlayHandled() {
        if (mStopSelf) {
            closeAlert(this);
        }
        scheduleStopSelfReset();
    }

    private void scheduleStopSelfReset() {
        if (mTimer == null) {
            mTimer = new Timer("TimerService", true);
        }
        mTimer.schedule(new TimerServiceDelayedTask(this), 1000L);
    }

    // Accessors for the tasks, listeners and receivers of this package and app.timer.support.

    static void refreshTimerNotification(TimerService service) {
        if (service.mState == 1 || service.mState == 2) {
            service.startForeground(NOTIFICATION_ID, service.buildTimerNotification());
        }
    }

    static void refreshNotification(TimerService service) {
        if (service.mAlerting) {
            service.mAlertNotificationBuilder.refreshNotification(service);
        } else {
            refreshTimerNotification(service);
        }
    }

    /**
     * Channels take their names from the locale, so they are created again after it changes.
     */
    static void updateNotificationChannel(TimerService service) {
        AppSystemUtils.createNotificationChannels(service);
    }

    /**
     * False once the flip gesture has muted the alert; updateTimerState then stops watching.
     */
    static void setFlipMuted(TimerService service, boolean armed) {
        service.mFlipMuteArmed = armed;
    }

    static void updateTimerState(TimerService service) {
        if (!service.mFlipMuteArmed) {
            service.mGestureDetector.unregister();
        }
        service.mHandler.removeCallbacks(service.mAlertTimeoutTask);
        if (service.mAlerting) {
            service.mHandler.postDelayed(service.mAlertTimeoutTask, ALERT_TIMEOUT);
        }
    }

    static ValueAnimator getWeakenVolume(TimerService service) {
        return service.mWeakenVolume;
    }

    static int getVolume(TimerService service) {
        return service.mVolume;
    }

    static void setVolume(TimerService service, int volume) {
        service.mVolume = volume;
    }

    /**
     * Puts the alarm stream back to the volume it had before it was weakened.
     */
    static void resetVolume(TimerService service) {
        if (service.mWeakenVolume != null) {
            service.mWeakenVolume.cancel();
            service.mWeakenVolume = null;
        }
        if (service.mVolumeChanged && service.mAudioManager != null && service.mVolume >= 0) {
            service.mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, service.mVolume, 0);
        }
        service.mVolumeChanged = false;
    }

    static AudioManager getAudioManager(TimerService service) {
        return service.mAudioManager;
    }

    /**
     * Lowers the alarm stream from the saved volume to 3 over two seconds.
     */
    static void weakenVolume(TimerService service, Context context) {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        if (audioManager == null) {
            return;
        }
        service.mVolumeChanged = true;
        ValueAnimator animator = ValueAnimator.ofInt(service.mVolume, 3);
        animator.setDuration(2000L);
        animator.addUpdateListener(animation ->
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, (Integer) animation.getAnimatedValue(), 0));
        service.mWeakenVolume = animator;
        animator.start();
    }

    /**
     * Wall-clock time at which the alert started.
     */
    static long getAlertStartTime(TimerService service) {
        return service.mAlertStartTime;
    }

    static void setAlertActivity(TimerService service, Activity activity) {
        service.mAlertActivity = activity;
    }

    static void setAlertShowing(TimerService service, boolean showing) {
        service.mAlertShowing = showing;
    }

    static void stopRefresh(TimerService service) {
        service.mHandler.removeCallbacks(service.mRefreshTask);
    }

    static void showAlertNotification(TimerService service) {
        service.mAlertNotificationBuilder.setDuration(service.mPreferences.getLong("time", 0L));
        service.mAlertNotificationBuilder.updateNotification(service, service.mBeginTime + service.mLeaveTime);
    }

    /**
     * Rings the timer that ended at endElapsed: ringtone, vibration, flip and pick-up gestures and
     * audio focus. While an alarm is ringing (host status 1) the timer stays quiet.
     */
    static void startAlert(TimerService service, Long endElapsed, AlarmHostManager alarmHost) {
        service.mAlertStartTime = System.currentTimeMillis();
        Logger2.d(TAG, "startAlert : end = " + endElapsed + ", overtime = " + service.mOvertimeSeconds);
        if (alarmHost != null && alarmHost.getState() == 1) {
            Logger2.w(TAG, "startAlert : an alarm is ringing");
            return;
        }
        if (service.mAudioManager != null) {
            service.mVolume = service.mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            service.mAudioManager.requestAudioFocus(service.mAudioFocusListener, AudioManager.STREAM_ALARM,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        service.playAlertSound();
        service.startVibrate();
        service.mFlipMuteArmed = true;
        service.mGestureDetector.register();
        service.mHandler.removeCallbacks(service.mAlertTimeoutTask);
        service.mHandler.postDelayed(service.mAlertTimeoutTask, ALERT_TIMEOUT);
    }

    /**
     * Tells the pages, the card and the widget that the time is up.
     */
    static void notifyTimeUp(TimerService service) {
        service.mCurLeaveTime = 0L;
        service.mUpdateIntent.putExtra("leaveTime", 0L);
        service.sendBroadcast(service.mUpdateIntent, PERMISSION);
        service.sendWidgetBroadcast("timeout");
        Intent refresh = new Intent("hihonor.deskclock.action.refresh_timer_panel");
        refresh.setPackage(service.getPackageName());
        service.sendBroadcast(refresh, PERMISSION);
    }

    /**
     * Over the keyguard the alert screen is opened directly.
     */
    static void showLockedAlert(TimerService service) {
        Intent intent = new Intent(service, TimerAlertActivity.class);
        intent.putExtra("END_TIME", service.mBeginTime + service.mLeaveTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        service.startActivity(intent);
    }

    static void stopAlertSound(TimerService service) {
        service.stopAudio();
        service.stopVibrate();
        service.mGestureDetector.unregister();
        if (service.mAudioManager != null) {
            service.mAudioManager.abandonAudioFocus(service.mAudioFocusListener);
        }
    }

    static void finishAlert(TimerService service) {
        if (service.mAlertActivity != null && !service.mAlertActivity.isFinishing()) {
            service.mAlertActivity.finish();
        }
    }

    /**
     * Quiets the alert; the alert screen and notification stay until it is closed.
     */
    static void silenceAlert(TimerService service) {
        if (service.mAlerting) {
            stopAlertSound(service);
        }
    }

    /**
     * Ends the alert: sound and screen go, the timer is cleared back to its start state and the
     * service stops.
     */
    static void closeAlert(TimerService service) {
        Logger2.d(TAG, "closeAlert");
        service.mHandler.removeCallbacks(service.mAlertTimeoutTask);
        stopAlertSound(service);
        resetVolume(service);
        service.mAlerting = false;
        service.releaseWakeLock();
        finishAlert(service);
        service.clearTimer();
        Intent refresh = new Intent("hihonor.deskclock.action.refresh_timer_panel");
        refresh.setPackage(service.getPackageName());
        service.sendBroadcast(refresh, PERMISSION);
        service.sendWidgetBroadcast("stop");
        Intent widgetIntent = new Intent(service, QuickTimingAppWidgetProvider.class);
        widgetIntent.setAction("reset");
        service.sendBroadcast(widgetIntent);
        if (service.mStopSelf) {
            service.scheduleStopSelfReset();
        }
        service.stopForeground(STOP_FOREGROUND_REMOVE);
        service.stopSelf();
    }

    static void stopPlay(TimerService service) {
        stopAlertSound(service);
        service.mHandler.post(service::onStopPlayHandled);
    }

    /**
     * Called just before the time-up message: the alert keeps the CPU awake and the backup alarm
     * is no longer needed.
     */
    static void prepareAlert(TimerService service) {
        service.mAlerting = true;
        service.mState = 3;
        service.mHandler.removeCallbacks(service.mTickSoundTask);
        service.cancelTimerAlert();
        PowerManager powerManager = service.getSystemService(PowerManager.class);
        if (powerManager != null && service.mWakeLock == null) {
            service.mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DeskClock:TimerAlert");
            service.mWakeLock.acquire(ALERT_TIMEOUT);
        }
    }

    static SharedPreferences.Editor getEditor(TimerService service) {
        return service.mEditor;
    }

    static SharedPreferences getPreferences(TimerService service) {
        return service.mPreferences;
    }

    static TimerService getServiceContext(TimerService service) {
        return service;
    }

    /**
     * Rebuilds the countdown notification; TimerRefreshTask calls it every 10 s.
     */
    static void refreshTimer(TimerService service) {
        if (service.mCountingDown) {
            service.startForeground(NOTIFICATION_ID, service.buildTimerNotification());
        }
    }

    static Handler getHandler(TimerService service) {
        return service.mHandler;
    }

    static TimerAudioFocusListener getAudioFocusListener(TimerService service) {
        return service.mAudioFocusListener;
    }

    static Runnable getTickTask(TimerService service) {
        return service.mTickTask;
    }

    static long getLeaveTime(TimerService service) {
        return service.mLeaveTime;
    }

    static void setLeaveTime(TimerService service, long leaveTime) {
        service.mLeaveTime = leaveTime;
    }

    static long getBeginTime(TimerService service) {
        return service.mBeginTime;
    }

    static void setBeginTime(TimerService service, long beginTime) {
        service.mBeginTime = beginTime;
    }

    static long getCurLeaveTime(TimerService service) {
        return service.mCurLeaveTime;
    }

    static void setCurLeaveTime(TimerService service, long curLeaveTime) {
        service.mCurLeaveTime = curLeaveTime;
    }

    static int getState(TimerService service) {
        return service.mState;
    }

    static void setStopSelf(TimerService service, boolean stopSelf) {
        service.mStopSelf = stopSelf;
    }

    /**
     * Pauses a running timer: the time left becomes leaveTime and the begin time is dropped, so
     * every reader takes leaveTime as the time left. A timer already paused is left as it is.
     */
    static void pauseTimer(TimerService service) {
        if (!service.mCountingDown || service.mBeginTime <= 0L) {
            service.loadState();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long left = service.mLeaveTime - (now - service.mBeginTime);
        if (left <= 0L) {
            Logger2.d(TAG, "pauseTimer : the timer is about to ring");
            return;
        }
        stopCountDown(service);
        stopRefresh(service);
        service.mHandler.removeCallbacks(service.mTickSoundTask);
        service.cancelTimerAlert();
        service.mLeaveTime = left;
        service.mBeginTime = 0L;
        service.mCurLeaveTime = left;
        service.mState = 2;
        TimerPage.setTimerState(2);
        service.mEditor.putInt("state", 2);
        service.mEditor.putLong("leaveTime", left);
        service.mEditor.putLong("pauseTime", now);
        service.mEditor.remove("beginTime");
        service.mEditor.commit();
    }

    /**
     * Shows the pause everywhere: notification, widget and the pages, which get the time left.
     */
    static void updatePausedState(TimerService service) {
        if (service.mState != 2) {
            return;
        }
        refreshTimerNotification(service);
        service.sendWidgetBroadcast("pause");
        service.mUpdateIntent.putExtra("leaveTime", service.mLeaveTime);
        service.sendBroadcast(service.mUpdateIntent, PERMISSION);
    }

    static void stopCountDown(TimerService service) {
        service.mCountingDown = false;
        service.mHandler.removeCallbacks(service.mTickTask);
    }

    /**
     * Ms between ticks: short while a timer screen is in front, so the dial moves smoothly.
     */
    static int getTickInterval(TimerService service) {
        return service.mAppForeground ? 250 : 1000;
    }

    static boolean isCountingDown(TimerService service) {
        return service.mCountingDown;
    }

    static void setOvertimeSeconds(TimerService service, long seconds) {
        service.mOvertimeSeconds = seconds;
    }

    static Intent getUpdateIntent(TimerService service) {
        return service.mUpdateIntent;
    }

    /**
     * Forgets the timer: countdown, backup alarm, alert and stored keys.
     */
    static void resetTimerData(TimerService service) {
        Logger2.d(TAG, "resetTimerData");
        stopCountDown(service);
        stopRefresh(service);
        service.mHandler.removeCallbacks(service.mTickSoundTask);
        service.mHandler.removeCallbacks(service.mAlertTimeoutTask);
        service.cancelTimerAlert();
        if (service.mAlerting) {
            stopAlertSound(service);
            resetVolume(service);
            service.mAlerting = false;
            service.releaseWakeLock();
            finishAlert(service);
        }
        service.clearTimer();
        service.sendWidgetBroadcast("stop");
    }

    private void clearTimer() {
        mCountingDown = false;
        mState = 3;
        mLeaveTime = 0L;
        mBeginTime = 0L;
        mCurLeaveTime = 0L;
        TimerPage.setTimerState(3);
        TimerPage.setFirstRun(true);
        mEditor.remove("pauseTime");
        mEditor.remove("state");
        mEditor.remove("time");
        mEditor.remove("leaveTime");
        mEditor.remove("beginTime");
        mEditor.remove("origin_picked_time");
        mEditor.putBoolean("is_alert_now", false);
        mEditor.putBoolean("is_first_run", true);
        mEditor.commit();
    }

    /**
     * System broadcasts: the screen going off quiets a ringing timer; shutdown and reboot, whose
     * timer data is already cleared, stop the service.
     */
    static void handleSystemAction(TimerService service, String action) {
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            silenceAlert(service);
        } else if (Intent.ACTION_SHUTDOWN.equals(action) || Intent.ACTION_REBOOT.equals(action)) {
            service.stopForeground(STOP_FOREGROUND_REMOVE);
            service.stopSelf();
        }
    }

    /**
     * A ringtone that cannot be played gives way to the default alarm sound, once.
     */
    public static void handleMediaError(TimerService service, MediaPlayer mediaPlayer, int what, int extra) {
        Logger2.e(TAG, "media error : what = " + what + ", extra = " + extra);
        if (mediaPlayer == service.mMediaPlayer) {
            service.mMediaPlayer = null;
        }
        mediaPlayer.release();
        if (service.mAlerting) {
            service.playFallbackSound();
        }
    }

    public static void handleSoundLoaded(TimerService service) {
        service.mTickSoundLoaded = true;
    }
}
