/*
 * onCreate takes the alarm from the intent, falling back to the klaxon's current alarm, and
 * finishes at once when there is none. Otherwise it records the start time and the alarm volume,
 * builds the views, registers four receivers, and adds layout listeners that place the time text.
 * The helper objects created here are given this activity and reach its fields through the
 * package-level static accessors at the bottom, which read and write them directly. The static
 * flags are shared by all instances: sIsServiceOn is written only through setIsServiceOn, and
 * sInFront marks whether an alert screen is in front. Receivers, handler messages and the scenario
 * video acquired here are released in onDestroy.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.deskclock.widgetlayout.BlurBitmapRelativeLayout;
import com.hihonor.android.cover.CoverManagerEx;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.HwBlurBaseActivity;
import com.hihonor.mcs.media.datasource.AVLocalSource;

import java.io.File;
import java.util.Calendar;

import app.alarm.voice.SceneManager;
import app.media.AVPlayerWrapper;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * The alert screen of a ringing alarm, shown over the lock screen by the full-screen intent of
 * the alert notification ("intent.extra.alarm"). Dragging the ball up dismisses (message 2), the
 * snooze tip, the volume and camera keys (message 801) and the power key snooze; a prayer alarm
 * is never snoozed but marked missed. With the cover closed it shows the cover buttons. A scenario
 * alarm shows its wallpaper text, and its wallpaper video under a vignette. It closes itself when
 * the alarm is snoozed, closed or ends elsewhere ("com.android.deskclock.ALARM_SNOOZE",
 * "action_notify_finish_alert", "com.android.deskclock.ALARM_DELETE", band and watch actions).
 */
public class LockAlarmFullActivity extends HwBlurBaseActivity {
    private static final String TAG = "LockAlarmFullActivity";

    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";

    private static final String EXTRA_ALARM = "intent.extra.alarm";

    /**
     * Read by onResume together with the klaxon's current alarm to tell whether any alarm is still
     * going.
     */
    private static volatile boolean sIsServiceOn;

    /**
     * Static and volatile, so each write is visible to readers of isAlertScreenInFront on other
     * threads; it is set in onResume and cleared on leaving or on destroy.
     */
    private static volatile boolean sInFront;

    private Alarm mAlarm;

    private AlarmDismissHelper mDismissHelper;

    private LockAlarmHandler mHandler;

    private AudioManager mAudioManager;

    private int mSettingsVolume;

    private long mStartTime;

    /**
     * Stays -1 until setDismissMode records how the screen was closed.
     */
    private int mClosedState = -1;

    /**
     * True after onUserLeaveHint and reset in onResume; other classes read it through isShowHead.
     */
    private boolean mIsShowHead;

    /**
     * Set by the first qualifying key release and never cleared, so message 801 is sent at most
     * once per activity.
     */
    private boolean mKeyHandled;

    private BlurBitmapRelativeLayout mRootLayout;

    private View mContentLayout;

    private View mCoverLayout;

    private PortBallFrameView mBallFrameView;

    private SurfaceView mScenarioSurface;

    private AVPlayerWrapper mVideoPlayer;

    private AlarmGlViewHolder mRenderController;

    /**
     * The last root size seen by onGlobalLayoutChanged; both start at 0, so the first layout with
     * a nonzero size counts as a change.
     */
    private int mLayoutWidth;

    private int mLayoutHeight;

    private LockAlarmReceiver mAlarmReceiver;

    private LockAlarmFinishReceiver mFinishReceiver;

    private LockAlarmScreenOffReceiver mScreenOffReceiver;

    private AlarmActionReceiver mBraceletReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The launching intent comes first; the klaxon's current alarm is used only when the
        // intent carries none.
        mAlarm = DeskUtils.getParcelableExtra(getIntent(), EXTRA_ALARM);
        if (mAlarm == null) {
            mAlarm = AlarmKlaxon.getCurrentAlarm();
        }
        // Returns before any view, handler or receiver exists; the null checks in onDestroy cover
        // this early exit.
        if (mAlarm == null) {
            Logger2.w(TAG, "onCreate: no alarm");
            finish();
            return;
        }
        // Scenes are attached only when the feature is on and the alarm has none yet, so that
        // initScenarioWallpaper can find them.
        if (SceneManager.isFeatureOpen() && mAlarm.getScenes().isEmpty()) {
            SceneManager.getInstance(this).attachValidScenes(mAlarm);
        }
        mStartTime = System.currentTimeMillis();
        mAudioManager = getSystemService(AudioManager.class);
        // Read before anything on this screen changes the stream, then reported below and kept for
        // getSettingsVolume.
        mSettingsVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        setContentView(R.layout.lock_alarm_full_activity);
        mRootLayout = findViewById(R.id.lock_alarm_root);
        mContentLayout = findViewById(R.id.lock_alarm_content);
        mCoverLayout = findViewById(R.id.cover_layout);
        // The dismiss helper and the handler must exist before initViews, which gives the handler
        // to the ball view.
        mDismissHelper = new AlarmDismissHelper(this, this, mRootLayout);
        mHandler = new LockAlarmHandler(this);
        initViews();
        // Registered after initViews because the handlers behind them, such as
        // handleCoverStateChanged, act on the views.
        registerReceivers();
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                new BackInvokeCallback(this, 0));
        ViewTreeObserver observer = mRootLayout.getViewTreeObserver();
        // The first listener gets the orientation index at this moment and the second only the
        // activity; onConfigurationChanged adds a fresh first-kind listener with the new index.
        observer.addOnGlobalLayoutListener(new LockAlarmLayoutOnceListener(this, orientationIndex()));
        observer.addOnGlobalLayoutListener(new LockAlarmLayoutListener(this));
        AlarmReporter.reportLockVolume(this, mSettingsVolume, AlarmReporter.getScale());
        Logger2.d(TAG, "onCreate alarm = " + mAlarm.getId());
    }

    private void initViews() {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set; the date and seconds stay as now, which the formatted time
        // does not show.
        calendar.set(Calendar.HOUR_OF_DAY, mAlarm.getHour());
        calendar.set(Calendar.MINUTE, mAlarm.getMinutes());
        TextView timeView = findViewById(R.id.alarm_time_text);
        timeView.setText(Alarms.formatTime(this, calendar));
        TextView labelView = findViewById(R.id.alarm_label_text);
        labelView.setText(mAlarm.getLabelOrDefault(this));
        View infoLayout = findViewById(R.id.alarm_info_layout);
        infoLayout.setOnClickListener(new ActivityClickListener(this, 1));
        LockAlarmClickListener clickListener = new LockAlarmClickListener(this);
        View snoozeLayout = findViewById(R.id.snooze_layout);
        TextView snoozeTip = findViewById(R.id.snooze_pause_tip);
        // Type 1 is the prayer alarm throughout this class; showCover, receiveSeparated and
        // handleScreenOff test the same value.
        if (mAlarm.getAlarmType() == 1) {
            // Prayer alarms are not snoozed.
            snoozeLayout.setEnabled(false);
            snoozeLayout.setVisibility(View.GONE);
            findViewById(R.id.cover_snooze_layout).setVisibility(View.GONE);
        } else {
            // The snooze duration both picks the plural form and is the number formatted into it;
            // for example, 5 selects the plural for 5 and prints 5.
            snoozeTip.setText(getString(R.string.alarm_snooze_tip, getResources().getQuantityString(
                    R.plurals.timer_minutes_format, mAlarm.getSnoozeDuration(), mAlarm.getSnoozeDuration())));
            snoozeTip.setOnClickListener(clickListener);
            findViewById(R.id.cover_snooze_layout).setOnClickListener(clickListener);
        }
        findViewById(R.id.close_layout).setOnClickListener(clickListener);
        mBallFrameView = findViewById(R.id.port_ball_frame);
        mBallFrameView.setHandler(mHandler);
        mBallFrameView.setOnClickListener(new BallFrameClickListener(mBallFrameView));
        CoverView coverView = findViewById(R.id.lock_alarm_content);
        coverView.setKeyDispatcher(new LockActivityHolder(this));
        // isCoverOpen returning false means the cover is closed, so the cover buttons replace the
        // ball.
        showCover(!CoverManagerEx.isCoverOpen());
        mScenarioSurface = findViewById(R.id.scenario_surface);
        // Without a usable scenario wallpaper, the root layout sets its background from the
        // alarm's alert.
        if (!initScenarioWallpaper()) {
            mRootLayout.updateBackgroundForAlarm(mAlarm.getAlert());
        }
    }

    /**
     * A scenario alarm's wallpaper: its text, and its background picture or video. False when the
     * alarm has none.
     */
    private boolean initScenarioWallpaper() {
        if (!SceneManager.isFeatureOpen() || mAlarm.getScenes().isEmpty()) {
            return false;
        }
        // Index 0 holds the text and index 2 the background file path; index 1 is not read here.
        String[] wallpaper = SceneManager.getInstance(this).getWallPaperInfo(mAlarm);
        if (!TextUtils.isEmpty(wallpaper[0])) {
            TextView scenarioText = findViewById(R.id.scenario_text);
            scenarioText.setText(wallpaper[0]);
            scenarioText.setVisibility(View.VISIBLE);
        }
        String background = wallpaper[2];
        // A missing path or a file that no longer exists returns false, so the caller still sets
        // the default background even when the scenario text was shown.
        if (TextUtils.isEmpty(background) || !new File(background).exists()) {
            return false;
        }
        // A path ending in .mp4 plays as video; any other file is decoded as a still picture.
        if (background.endsWith(".mp4")) {
            mScenarioSurface.setVisibility(View.VISIBLE);
            mVideoPlayer = new AVPlayerWrapper(this);
            mVideoPlayer.setDataSource(this, new AVLocalSource(this, Uri.fromFile(new File(background))));
            mVideoPlayer.setPlaybackStateListener(new MultiChoiceDialogCallback(2, this));
            mVideoPlayer.setErrorListener(new PlayerErrorListener());
            mVideoPlayer.setInfoListener(new LockAlarmInfoListener());
            // The player is only configured here, not prepared; the surface callback drives
            // playback through startScenarioVideo.
            mScenarioSurface.getHolder().addCallback(new LockScreenSurfaceCallback(this));
            mRenderController = new AlarmGlViewHolder(this);
            mRenderController.getGlView().setVisibility(View.GONE);
            // The GL view goes in hidden at child index 1 of the root, just above its first child.
            mRootLayout.addView(mRenderController.getGlView(), 1, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return true;
        }
        mRootLayout.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(background)));
        return true;
    }

    private void registerReceivers() {
        mAlarmReceiver = new LockAlarmReceiver(this);
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.android.deskclock.ALARM_SNOOZE");
        alarmFilter.addAction("hihonor.deskclock.action.TIMER_ALERT_CONFLICT");
        alarmFilter.addAction("com.android.deskclock.ALARM_DELETE");
        alarmFilter.addAction("com.android.deskclock.watch_snooze_action");
        alarmFilter.addAction("com.android.deskclock.watch_close_action");
        // The app's own actions require the broadcast permission and are not exported.
        registerReceiver(mAlarmReceiver, alarmFilter, PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        mFinishReceiver = new LockAlarmFinishReceiver(this);
        registerReceiver(mFinishReceiver, new IntentFilter("action_notify_finish_alert"), PERMISSION, null,
                Context.RECEIVER_NOT_EXPORTED);
        mScreenOffReceiver = new LockAlarmScreenOffReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("com.hihonor.android.cover.STATE");
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off and cover-state broadcasts come from outside the app, so this receiver is
        // exported and requires no permission.
        registerReceiver(mScreenOffReceiver, screenFilter, null, null, Context.RECEIVER_EXPORTED);
        mBraceletReceiver = new AlarmActionReceiver(0, this);
        IntentFilter braceletFilter = new IntentFilter();
        braceletFilter.addAction("com.android.deskclock.bracelet_snooze_action");
        braceletFilter.addAction("com.android.deskclock.bracelet_close_action");
        // Band actions travel through LocalBroadcastManager inside the process and must be
        // unregistered through it as well.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBraceletReceiver, braceletFilter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Alarm alarm = DeskUtils.getParcelableExtra(intent, EXTRA_ALARM);
        // Only a different alarm id restarts the screen; the same alarm delivered again, or an
        // intent without an alarm, is ignored.
        if (alarm != null && mAlarm != null && alarm.getId() != mAlarm.getId()) {
            // A newer alarm rings: the screen starts over for it.
            setIntent(intent);
            // setIntent must come first, so that the recreated onCreate reads the new alarm from
            // getIntent.
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the service flag off and no current alarm, nothing is ringing any more, so a stale
        // screen closes instead of showing.
        if (!sIsServiceOn && AlarmKlaxon.getCurrentAlarm() == null) {
            Logger2.i(TAG, "onResume: the alarm is over");
            finish();
            return;
        }
        // Undoes onUserLeaveHint: the screen is marked in front, and the klaxon is told it shows
        // again.
        sInFront = true;
        mIsShowHead = false;
        AlarmKlaxon.onAlertScreenShown(true);
    }

    /**
     * Left for another app without an answer: the alarm goes on as a heads-up notification. (The
     * screen going off keeps this screen the alert screen.)
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        sInFront = false;
        mIsShowHead = true;
        AlarmKlaxon.onAlertScreenShown(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRootLayout != null) {
            mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LockAlarmLayoutOnceListener(this, orientationIndex()));
        }
    }

    @Override
    protected void onDestroy() {
        // mAlarmReceiver stands for all four registrations, which are made together; it is null
        // after an early return from onCreate and is set to null afterwards, so nothing is
        // unregistered without having been registered.
        if (mAlarmReceiver != null) {
            unregisterReceiver(mAlarmReceiver);
            unregisterReceiver(mFinishReceiver);
            unregisterReceiver(mScreenOffReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBraceletReceiver);
            mAlarmReceiver = null;
        }
        if (mHandler != null) {
            // Pending messages such as 801 would otherwise run against a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        releaseScenarioVideo();
        // Skipped for an instance that had no alarm and finished in onCreate.
        if (mAlarm != null) {
            sInFront = false;
            AlarmKlaxon.onAlertScreenShown(false);
        }
        super.onDestroy();
    }

    /**
     * Band and watch actions that come as plain broadcasts: snooze or close this alarm here.
     */
    public void receiveSeparated(Intent intent, String action) {
        Alarm alarm = DeskUtils.getParcelableExtra(intent, EXTRA_ALARM);
        // The broadcast must carry this screen's alarm; one for another alarm, or one arriving
        // while finishing, is ignored so it cannot close this screen.
        if (alarm == null || mAlarm == null || alarm.getId() != mAlarm.getId() || isFinishing()) {
            Logger2.d(TAG, "receiveSeparated: " + action + " is not for this alarm");
            return;
        }
        if ("com.android.deskclock.watch_snooze_action".equals(action)) {
            // Same rule as the screen itself: snoozing a prayer alarm marks it missed instead.
            if (mAlarm.getAlarmType() == 1) {
                AlarmDismissHelper.missAlarm(mDismissHelper, mAlarm);
            } else {
                AlarmDismissHelper.snoozeAlarm(mDismissHelper, mAlarm);
            }
        } else if ("com.android.deskclock.watch_close_action".equals(action)) {
            // The watch mode is recorded before the alarm is dismissed.
            setDismissMode(this, 2);
            AlarmDismissHelper.dismissAlarm(mDismissHelper, false, mAlarm);
        } else {
            // Any other action leaves the screen open and skips finishing.
            return;
        }
        // Video and the klaxon's screen state are released before finishing, as in
        // handleScreenOff.
        onAlarmFinished(this);
        finish();
    }

    /**
     * Fits the video surface to cover the screen at the video's aspect.
     */
    public void setSurfaceViewParam() {
        if (mVideoPlayer == null || mScenarioSurface == null || mRootLayout == null) {
            return;
        }
        int videoWidth = mVideoPlayer.getVideoWidth();
        int videoHeight = mVideoPlayer.getVideoHeight();
        int width = mRootLayout.getWidth();
        int height = mRootLayout.getHeight();
        // Zero sizes, as before the video reports its size or before layout, leave the surface
        // unchanged and also avoid a division by zero.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // The larger ratio fills the screen and crops the overflow: a 1920x1080 video on a
        // 1080x2340 root gives max(0.5625, 2.1667) = 2.1667, a 4160x2340 surface centred with the
        // sides spilling out.
        float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(videoWidth * scale), Math.round(videoHeight * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mScenarioSurface.setLayoutParams(params);
    }

    private void releaseScenarioVideo() {
        if (mVideoPlayer != null) {
            // The field is set to null after release, so a second call, from onAlarmFinished and
            // then onDestroy, does nothing.
            mVideoPlayer.stop();
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        if (mRenderController != null) {
            // The GL view is paused but stays in the layout; dropping the holder ends access
            // through getRenderController.
            mRenderController.getGlView().onPause();
            mRenderController = null;
        }
    }

    private void showCover(boolean coverClosed) {
        // The ball and the cover buttons swap places; snooze shows only with the cover open and
        // for alarms other than prayer alarms.
        mCoverLayout.setVisibility(coverClosed ? View.VISIBLE : View.GONE);
        mBallFrameView.setVisibility(coverClosed ? View.GONE : View.VISIBLE);
        boolean snoozeShown = !coverClosed && mAlarm.getAlarmType() != 1;
        findViewById(R.id.snooze_layout).setVisibility(snoozeShown ? View.VISIBLE : View.GONE);
    }

    private int orientationIndex() {
        // 1 for landscape and 0 for every other orientation, the index that applyLayoutPosition
        // takes.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    // ---------------------------------------------------------------- accessors

    static Alarm getAlarm(LockAlarmFullActivity activity) {
        return activity.mAlarm;
    }

    static AlarmDismissHelper getDismissHelper(LockAlarmFullActivity activity) {
        return activity.mDismissHelper;
    }

    static long getStartTime(LockAlarmFullActivity activity) {
        return activity.mStartTime;
    }

    static AudioManager getAudioManager(LockAlarmFullActivity activity) {
        return activity.mAudioManager;
    }

    /**
     * The alarm volume when the screen opened, before anything raised or lowered it.
     */
    static int getSettingsVolume(LockAlarmFullActivity activity) {
        return activity.mSettingsVolume;
    }

    /**
     * How the screen was closed: 0 snooze button, 1 ball dragged, 2 closed from a watch.
     */
    static void setDismissMode(LockAlarmFullActivity activity, int mode) {
        activity.mClosedState = mode;
    }

    static int getClosedState(LockAlarmFullActivity activity) {
        return activity.mClosedState;
    }

    /**
     * The alarm was answered here: the video stops, and pocket raising no longer applies.
     */
    static void onAlarmFinished(LockAlarmFullActivity activity) {
        activity.releaseScenarioVideo();
        AlarmKlaxon.onAlertScreenShown(false);
    }

    /**
     * The ball reached the top: it stops moving before the alarm is dismissed.
     */
    static void onSlideDismissed(LockAlarmFullActivity activity) {
        activity.mBallFrameView.stopAnimation();
        activity.mBallFrameView.setVisibility(View.INVISIBLE);
    }

    static View getRootLayout(LockAlarmFullActivity activity) {
        return activity.mRootLayout;
    }

    /**
     * Places the time and label: a quarter down the screen upright (0), an eighth lying (1).
     */
    static void applyLayoutPosition(LockAlarmFullActivity activity, View root, int index) {
        View info = activity.findViewById(R.id.alarm_info_layout);
        if (root == null || info == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) info.getLayoutParams();
        // Integer division: a 2340 px tall root at index 0 gives 585, and a 1080 px tall root at
        // index 1 gives 135.
        params.topMargin = root.getHeight() / (index == 1 ? 8 : 4);
        info.setLayoutParams(params);
    }

    /**
     * Follows size changes of the screen (folding, split screen): the layout and the video are
     * fitted again.
     */
    static void onGlobalLayoutChanged(LockAlarmFullActivity activity,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        View root = activity.mRootLayout;
        // Global layout fires often, so only a change in root size refits the layout and the
        // video.
        if (root.getWidth() == activity.mLayoutWidth && root.getHeight() == activity.mLayoutHeight) {
            return;
        }
        activity.mLayoutWidth = root.getWidth();
        activity.mLayoutHeight = root.getHeight();
        // The orientation is read at this moment, so a rotation since the listener was added is
        // taken into account.
        applyLayoutPosition(activity, root, activity.orientationIndex());
        activity.setSurfaceViewParam();
    }

    static boolean isShowHead(LockAlarmFullActivity activity) {
        return activity.mIsShowHead;
    }

    static void handleCoverStateChanged(LockAlarmFullActivity activity, Intent intent) {
        // A missing extra counts as open, which shows the ball.
        boolean coverOpen = DeskUtils.getBooleanExtra(intent, "coverOpen", true);
        Logger2.d(TAG, "handleCoverStateChanged coverOpen = " + coverOpen);
        activity.showCover(!coverOpen);
    }

    /**
     * The screen was switched off while this screen showed: the alarm snoozes (a prayer alarm is
     * missed).
     */
    static void handleScreenOff(LockAlarmFullActivity activity, Alarm alarm) {
        // A screen that is already finishing ignores the screen going off.
        if (alarm == null || activity.isFinishing()) {
            return;
        }
        if (alarm.getAlarmType() == 1) {
            AlarmDismissHelper.missAlarm(activity.mDismissHelper, alarm);
        } else {
            // Recorded with the same mode as the snooze button.
            setDismissMode(activity, 0);
            AlarmDismissHelper.snoozeAlarm(activity.mDismissHelper, alarm);
        }
        onAlarmFinished(activity);
        activity.finish();
    }

    static AVPlayerWrapper getVideoPlayer(LockAlarmFullActivity activity) {
        return activity.mVideoPlayer;
    }

    /**
     * The video surface exists: the scenario video plays without sound, under the ringtone.
     */
    static void startScenarioVideo(LockAlarmFullActivity activity) {
        // A scenario with a picture, or no scenario at all, has no player, so this returns at
        // once.
        if (activity.mVideoPlayer == null) {
            return;
        }
        // Muting comes before prepare; playback then restarts from the beginning.
        activity.mVideoPlayer.mute();
        activity.mVideoPlayer.prepare();
        activity.mVideoPlayer.seekToStart();
        activity.mVideoPlayer.start();
    }

    static AlarmGlViewHolder getRenderController(LockAlarmFullActivity activity) {
        return activity.mRenderController;
    }

    /**
     * Volume, camera and headset keys snooze the alarm (message 801) once they are let go.
     */
    static boolean handleKeyEvent(LockAlarmFullActivity activity, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // Only the release of the first such key sends 801; every down and up event of
                // these keys still returns true as handled.
                if (event.getAction() == KeyEvent.ACTION_UP && !activity.mKeyHandled) {
                    activity.mKeyHandled = true;
                    activity.mHandler.sendEmptyMessage(801);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * A tap on the time reads the alarm out for accessibility.
     */
    static void onViewClicked(LockAlarmFullActivity activity, View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, activity.mAlarm.getHour());
        calendar.set(Calendar.MINUTE, activity.mAlarm.getMinutes());
        // The label is spoken before the time, which is formatted in the user's 12- or 24-hour
        // setting.
        view.announceForAccessibility(activity.mAlarm.getLabelOrDefault(activity) + " "
                + DateFormat.getTimeFormat(activity).format(calendar.getTime()));
    }

    /**
     * Back does not end a ringing alarm; it has to be snoozed or dismissed.
     */
    static void handleBackInvoked(LockAlarmFullActivity activity) {
        Logger2.d(TAG, "back is ignored while the alarm rings");
    }

    /**
     * Size of the whole display upright (x the short side), whatever the rotation.
     */
    public static Point getOriginDisplayPoint(Context context) {
        // The resources' metrics are the fallback when no real display metrics are returned.
        DisplayMetrics metrics = DeskUtils.getRealDisplayMetrics(context);
        if (metrics == null) {
            metrics = context.getResources().getDisplayMetrics();
        }
        // Sorting the sides makes the result independent of rotation: 2340x1080 and 1080x2340 both
        // give (1080, 2340).
        return new Point(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    static void setIsServiceOn(boolean isServiceOn) {
        sIsServiceOn = isServiceOn;
    }

    /**
     * True while an alert screen is in front; it then handles the screen going off itself.
     */
    static boolean isAlertScreenInFront() {
        return sInFront;
    }
}
