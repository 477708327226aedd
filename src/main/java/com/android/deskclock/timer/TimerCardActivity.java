/*
 * Runs a compact countdown-timer card. The user either dials hours, minutes and seconds on three
 * wheels or taps one of three preset quick timers, then starts, pauses or resets a countdown that
 * TimerService keeps running. The timer state is held in TimerPage's static state, with values 0
 * to 3, and is persisted in the "timer" shared preferences under keys such as "state",
 * "leaveTime", "beginTime", "time" and "picked_time". onStart and onResume use these keys and the
 * elapsed-realtime clock to rebuild the remaining time. The package's receiver, picker listeners
 * and accessibility delegate reach into the activity through the static helper methods; count-down
 * ticks arrive through onCountDown and end in onTimeOut. After each click or restore,
 * updateStateControls maps the current state onto the buttons, the picker and the quick panel.
 */
package com.android.deskclock.timer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout;
import com.hihonor.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwfloatingactionbutton.widget.HwFloatingActionButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.timer.support.ViewAlphaUpdater;
import app.timer.support.ViewScaleUpdater;
import alarmclock.util.LogUtils;
import app.util3.AlarmReporter;
import app.util3.DeskUtils;
import app.util3.Logger2;

public class TimerCardActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TimerCardActivity";

    /**
     * Static, so it holds only the fade animator that pulseViews created most recently;
     * cancelAnimators stops that one.
     */
    public static ValueAnimator mFadeAnimator;

    /**
     * Shared easing curve used by pulseViews and by both directions of the quick-panel animation.
     */
    public static PathInterpolator sInterpolator = new PathInterpolator(0.30f, 0.15f, 0.10f, 0.85f);

    public static ValueAnimator mScaleAnimator;

    /**
     * Remaining milliseconds that the next start or resume will count down from. A value of 0 on
     * the resume path means the panel's remaining time is asked for instead.
     */
    private long mCurrTime = 0;

    private static final String ACTION_TIMER_ALARM = "com.android.deskclock.timer";

    /**
     * Restored from "is_first_run" only when restoreState runs with false, and written back in
     * saveStateWhenExit. It is separate from TimerPage.isFirstRun(), which the click logic uses.
     */
    private static boolean isFirstRun = true;

    private HwFloatingActionButton mBtnStart;

    private HwButton mBtnReset;

    private HwFloatingActionButton mBtnPause;

    private HwAdvancedNumberPicker mNumberPicker;

    private HwAdvancedNumberPicker mNumberPicker1;

    private HwAdvancedNumberPicker mNumberPicker2;

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;

    /**
     * Total duration in milliseconds of the current run. It is saved as "time" and fed to the
     * panel ring as its full length.
     */
    private long mPickedTime = 0;

    private static final String ACTION_ALERT_CONFLICT = "hihonor.deskclock.ALARM_ALERT_CONFLICT";

    private BroadcastReceiver mReceiver = new TimerBroadcastReceiver(this, 0);

    /**
     * Set by performReset and cleared on start, in onStart and in closeTimer. onCountDown ignores
     * ticks while it is true, so a late tick cannot redraw a panel that was just reset.
     */
    private boolean mResetting = false;

    private RelativeLayout mTimePanelCardLayout;

    private HwTextView mTimePanelTextView;

    private LinearLayout mTimerCardLayout;

    private HwCardLinearLayout mPicker;

    /**
     * Re-read from the launching intent's "isFromCard" extra on every onResume. When it is true,
     * start closes the task, onResume opens the picker directly, and back always finishes.
     */
    private boolean isFromCard = false;

    /**
     * Read once in onCreate from "quick_timer_status". It changes how preset texts are formatted
     * and where they sit, and onResume hides the minute labels when it is set.
     */
    private boolean mQuickTimerPanelEnabled = false;

    private RelativeLayout mQuickTimerPanel;

    private HwButton mCustomizeButton;

    private RelativeLayout mOutQuickTimer1;

    private RelativeLayout mOutQuickTimer2;

    private RelativeLayout mOutQuickTimer3;

    private HwTextView mOutQuickText1;

    private HwTextView mOutQuickText2;

    private HwTextView mOutQuickText3;

    private HwTextView mOutQuickTimerMinute1;

    private HwTextView mOutQuickTimerMinute2;

    private HwTextView mOutQuickTimerMinute3;

    private HwTextView mQtTitle;

    /**
     * Whole seconds last written to the panel text, exposed to package code through
     * getCurrentSeconds.
     */
    private int mCurrSeconds;

    private TimerPanelCard mTimerPanel;

    /**
     * Elapsed-realtime instant at which the current countdown began, read from "beginTime".
     * Remaining time is leaveTime - (now - beginTime).
     */
    private long mBeginTime;

    /**
     * Milliseconds left at the instant stored in mBeginTime, read from "leaveTime".
     */
    private long mLeaveTime;

    /**
     * Wall-clock time of the last spoken-description refresh, used to throttle refreshes to one
     * per 5 s while the panel has accessibility focus.
     */
    private long mLastUpdateDesTime;

    /**
     * Gives each view a 400 ms fade from 0 to 1 and a scale from 0.9 to 1 using sInterpolator. The
     * static fields are overwritten on each loop pass, so with several views only the last view's
     * pair can later be cancelled.
     */
    public static void pulseViews(View... views) {
        for (View view : views) {
            mFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
            mFadeAnimator.setDuration(400);
            mFadeAnimator.addUpdateListener(new ViewAlphaUpdater(view));

            mScaleAnimator = ValueAnimator.ofFloat(0.9f, 1f);
            mScaleAnimator.setDuration(400);
            mScaleAnimator.setInterpolator(sInterpolator);
            mScaleAnimator.addUpdateListener(new ViewScaleUpdater(view));

            mFadeAnimator.start();
            mScaleAnimator.start();
        }
    }

    /**
     * Zeros the picked time, the remaining time, the wheels and the shown seconds, resets the ring
     * from preferences, and shows 0 both as text and as the spoken description. It changes neither
     * the state nor the stored keys; callers do that afterwards.
     */
    private void resetTime() {
        mPickedTime = 0L;
        mCurrTime = 0L;
        resetPickers();
        mCurrSeconds = 0;
        mTimerPanel.reset(mSharedPreferences);
        mTimePanelTextView.setText(DeskUtils.formatTimerTime(0, getApplication()));
        mTimePanelCardLayout.setContentDescription(DeskUtils.formatTimerDuration(0, getApplication()));
        Logger2.debug(TAG, "resetTime -> 0,0,0");
    }

    /**
     * If any of the three wheels is missing, none of them is touched. Otherwise each wheel gets
     * onCancel before being set to 0.
     */
    private void resetPickers() {
        if (mNumberPicker == null || mNumberPicker1 == null || mNumberPicker2 == null) {
            Logger2.debug(TAG, "time picker is null!");
            return;
        }
        mNumberPicker.onCancel();
        mNumberPicker1.onCancel();
        mNumberPicker2.onCancel();
        mNumberPicker.setValue(0);
        mNumberPicker1.setValue(0);
        mNumberPicker2.setValue(0);
    }

    private static void setButtonEnabled(HwButton button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
    }

    /**
     * A disabled button's icon alpha drops to 97 out of 255, about 38 percent, so the disabled
     * state is visible.
     */
    private static void setFabEnabled(HwFloatingActionButton button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        button.setImageAlpha(enabled ? 255 : 97);
    }

    /**
     * Hidden views become GONE, not INVISIBLE, so they also give up their layout space.
     */
    private static void setViewVisible(View view, boolean visible) {
        if (view == null) {
            Logger2.debug(TAG, "button is null!");
            return;
        }

        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Encodes the wheels as unpadded "h/m/s"; for example 1 h 5 min 30 s gives "1/5/30".
     * restoreState splits the same format back out of "picked_time".
     */
    private String pickedTimeString() {
        int hour = mNumberPicker.getValue();
        int minute = mNumberPicker1.getValue();
        int second = mNumberPicker2.getValue();
        return hour + "/" + minute + "/" + second;
    }

    /**
     * Example: wheels 1/5/30 give 3600 + 300 + 30 = 3930 s, and multiplying by 1000L yields
     * 3,930,000 ms as a long. The largest pick, 99:59:59, is 359,999 s, so the int sum cannot
     * overflow.
     */
    private long pickedTimeMillis() {
        int hour = mNumberPicker.getValue() * 3600;
        int minute = mNumberPicker1.getValue() * 60;
        int second = mNumberPicker2.getValue();
        return (hour + minute + second) * 1000L;
    }

    /**
     * State 0 shows start and the quick panel. State 1, running, swaps in the pause button. State
     * 2, paused, shows start again. State 3, the idle picker state, is handled by enterTimerState.
     * Any other value leaves the views unchanged. needAnimation chooses between playing the icon
     * animation and setting a still frame.
     */
    private void updateStateControls(boolean needAnimation) {
        Logger2.debug(TAG, "stateControl: " + TimerPage.getTimerState() + needAnimation);
        switch (TimerPage.getTimerState()) {
            case 0:
                TimerPage.setFirstRun(true);
                setViewVisible(this.mBtnStart, true);
                setButtonEnabled(this.mBtnReset, true);
                updateQuickTimerPanelVisibility(mSharedPreferences, View.VISIBLE);
                mPicker.setVisibility(View.GONE);
                break;
            case 1:
                setViewVisible(this.mBtnStart, false);
                setViewVisible(this.mCustomizeButton, false);
                setViewVisible(this.mBtnPause, true);
                if (needAnimation) {
                    animateFabIcon(mBtnPause);
                } else {
                    updateStartPauseIcon(mBtnPause);
                }
                setButtonEnabled(this.mBtnReset, true);
                updateQuickTimerPanelVisibility(mSharedPreferences, View.GONE);
                mPicker.setVisibility(View.GONE);
                break;
            case 2:
                setViewVisible(this.mBtnPause, false);
                setViewVisible(this.mBtnStart, true);
                setViewVisible(this.mCustomizeButton, false);
                if (needAnimation) {
                    animateFabIcon(mBtnStart);
                } else {
                    updateStartPauseIcon(mBtnStart);
                }
                setButtonEnabled(this.mBtnReset, true);
                updateQuickTimerPanelVisibility(mSharedPreferences, View.GONE);
                mPicker.setVisibility(View.GONE);
                break;
            case 3:
                enterTimerState(needAnimation);
                break;
        }
    }

    /**
     * Puts the screen into the idle state. Calling onTimerPickScroll(0, false) while the state is
     * 3 disables both start and reset until a non-zero time is dialled.
     */
    private void enterTimerState(boolean isAnimation) {
        TimerPage.setFirstRun(true);
        setViewVisible(this.mBtnStart, true);
        setViewVisible(this.mBtnPause, false);
        if (isAnimation) {
            animateFabIcon(mBtnStart);
        } else {
            updateStartPauseIcon(mBtnStart);
        }
        onTimerPickScroll(0, false);
        setButtonEnabled(this.mBtnReset, false);
        // Three possible layouts follow. While an alert is sounding, only the panel text is shown.
        // If the quick panel is already up, it stays up and start and reset are hidden. Otherwise
        // the picker is shown and the ring is cleared.
        if (mSharedPreferences.getBoolean("is_alert_now", false)) {
            updateQuickTimerPanelVisibility(mSharedPreferences, View.GONE);
            mTimerPanel.setTimeTextVisible(true);
            mPicker.setVisibility(View.GONE);
            Logger2.debug(TAG, "STATE_TIMER -> PREF_IS_ALERT_NOW = true");
        } else if (mQuickTimerPanel.getVisibility() == View.VISIBLE) {
            setViewVisible(this.mBtnReset, false);
            setViewVisible(this.mBtnStart, false);
            mPicker.setVisibility(View.GONE);
        } else {
            mPicker.setVisibility(View.VISIBLE);
            mTimerPanel.reset(mSharedPreferences);
        }
    }

    /**
     * Does nothing unless the start button exists and has a background tint. Only the zero-ness of
     * time matters: start and reset are disabled only when time is 0 in state 3. With
     * needSetTimerPanel, the text and ring preview the duration now on the wheels.
     */
    private void onTimerPickScroll(int time, boolean needSetTimerPanel) {
        if (mBtnStart == null || mBtnStart.getBackgroundTintList() == null) {
            Logger2.error(TAG, "onTimerPickScroll -> mBtnStart | getBackgroundTintList is null");
            return;
        }
        if (time == 0 && TimerPage.getTimerState() == 3) {
            setFabEnabled(this.mBtnStart, false);
            setButtonEnabled(this.mBtnReset, false);
        } else {
            setFabEnabled(this.mBtnStart, true);
            setButtonEnabled(this.mBtnReset, true);
        }

        if (needSetTimerPanel) {
            setCurrentTextTime(pickedTimeMillis(), true);
            mTimerPanel.resetRing(pickedTimeMillis());
        }
    }

    /**
     * The start button gets the fab_revert drawable and the pause button gets fab_animator. If the
     * resulting drawable is an AnimationDrawable, it is started so the icon plays through.
     */
    private void animateFabIcon(final HwFloatingActionButton fab) {
        if (fab != null) {
            switch (fab.getId()) {
                case R.id.timer_btn_start:
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.fab_revert));
                    break;
                case R.id.timer_btn_pause:
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.fab_animator));
                    break;
            }
        }
        Drawable drawable = fab.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * The non-animated counterpart of animateFabIcon, used on restore: start shows
     * ic_play_to_stop_01 and pause shows ic_play_to_stop_09.
     */
    private void updateStartPauseIcon(HwFloatingActionButton btn) {
        if (btn == null) {
            return;
        }
        switch (btn.getId()) {
            case R.id.timer_btn_start:
                btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_to_stop_01));
                break;
            case R.id.timer_btn_pause:
                btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_to_stop_09));
                break;
        }
    }

    /**
     * Rebuilds the screen from preferences, treating a missing "state" as idle (3). With
     * onlyRestoreTime true, as called from onResume, the stored "is_first_run" is not reloaded.
     */
    private void restoreState(boolean onlyRestoreTime) {
        int tempStatus = mSharedPreferences.getInt("state", 3);
        TimerPage.setTimerState(tempStatus);
        Logger2.debug(TAG, "initStatus -> tempStatus = " + tempStatus);
        mPickedTime = mSharedPreferences.getLong("time", 0L);
        mLeaveTime = mSharedPreferences.getLong("leaveTime", 0);
        // Uses the same elapsed-realtime clock as the pause and reset paths when they compare
        // against "beginTime".
        long timerRunTime = SystemClock.elapsedRealtime();
        mBeginTime = mSharedPreferences.getLong("beginTime", 0);
        mCurrTime = mLeaveTime;

        if (TimerPage.getTimerState() == 1) {
            // Example: leaveTime 60,000 ms and a begin 15,000 ms ago leave 45,000 ms to show.
            mCurrTime = mLeaveTime - (timerRunTime - mBeginTime);
            Logger2.debug(TAG, "initStatus -> mLeaveTime = " + mLeaveTime);
        }

        // This applies in every state, so a paused or idle timer whose stored leaveTime is 0 also
        // falls back to state 3.
        if (mCurrTime <= 0) {
            // no time left: back to the timer state
            TimerPage.setTimerState(3);
        }

        if (!onlyRestoreTime) {
            isFirstRun = mSharedPreferences.getBoolean("is_first_run", true);
        }
        mTimerPanel.setTotalDuration(mPickedTime);
        mTimerPanel.updateProgress(mCurrTime);
        setCurrentTextTime(mCurrTime, true);
        // Runs before the switch below, so the per-state tweaks there override what it sets.
        updateStateControls(false);
        switch (TimerPage.getTimerState()) {
            case 3:
                // Example: "0/2/30" sets the wheels to 0, 2 and 30, which is 150 s, so the text
                // shows 150 s and the ring restarts for 150,000 ms. A non-numeric part is logged
                // and stops the rest of this restore.
                String tempPickedTime = mSharedPreferences.getString("picked_time", "0/0/0");
                mTimerPanel.reset(mSharedPreferences);
                try {
                    String[] pickedTime = tempPickedTime.split("/");
                    mNumberPicker.setValue(Integer.parseInt(pickedTime[0]));
                    mNumberPicker1.setValue(Integer.parseInt(pickedTime[1]));
                    mNumberPicker2.setValue(Integer.parseInt(pickedTime[2]));
                    int pickedHourSeconds = Integer.parseInt(pickedTime[0]) * 3600;
                    int pickedMinuteSeconds = Integer.parseInt(pickedTime[1]) * 60;
                    int pickedSeconds = Integer.parseInt(pickedTime[2]);
                    int totalSeconds = pickedHourSeconds + pickedMinuteSeconds + pickedSeconds;
                    mTimePanelTextView.setText(DeskUtils.formatTimerTime(totalSeconds, getApplication()));
                    mCurrSeconds = totalSeconds;
                    mTimePanelCardLayout.setContentDescription(DeskUtils.formatTimerDuration(totalSeconds, getApplication()));
                    mTimerPanel.restartRingAnimation(totalSeconds * 1000);
                } catch (NumberFormatException nfe) {
                    Logger2.warn(TAG, "recoverPickedTime -> number format exception");
                }
                break;
            case 2:
                mTimerPanel.setTimeTextVisible(true);
                break;
            case 1:
                // A running timer needs the service told to resume, so that ticks keep arriving
                // after the activity comes back.
                TimerPage.setTimerState(1);
                setButtonEnabled(this.mBtnReset, true);
                mTimerPanel.setTimeTextVisible(true);
                Intent timerService = new Intent(this, TimerService.class);
                timerService.setAction("com.android.timerservice.resume");
                startForegroundService(timerService);
                break;
        }
        // Re-evaluates whether start and reset are enabled from the wheel values; only whether the
        // value is zero matters.
        onTimerPickScroll((int) pickedTimeMillis(), false);
    }

    /**
     * Returns everything to idle: first run, state 3, refreshed controls, zeroed time and pickers,
     * and cleared stored run keys.
     */
    private void onTimeOut() {
        Logger2.debug(TAG, "onTimeOut");
        mCurrTime = 0L;
        TimerPage.setFirstRun(true);
        TimerPage.setTimerState(3);
        updateStateControls(false);
        resetTime();
        clearPreferences();
    }

    /**
     * Removes only the keys that describe a run. The quick timer presets, "is_alert_now",
     * "is_first_run", "isResume" and "origin_picked_time" survive. apply() writes asynchronously.
     */
    private void clearPreferences() {
        mEditor.remove("pauseTime");
        mEditor.remove("state");
        mEditor.remove("time");
        mEditor.remove("timer_picker_current_time");
        mEditor.remove("leaveTime");
        mEditor.remove("timer_picker_count_number");
        mEditor.remove("time");
        mEditor.remove("timer_panel_slow_factor");
        mEditor.remove("count_cell_sweep_angle");
        mEditor.remove("beginTime");
        mEditor.remove("picked_time");
        mEditor.apply();
    }

    /**
     * When state is true, the current start margin is written back unchanged; when it is false,
     * the margin becomes -5 dp. Views whose layout params have no margins are left alone.
     */
    private void updateMarginStart(View view, boolean state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int start = marginLayoutParams.getMarginStart();
            marginLayoutParams.setMarginStart(state ? start : DeskUtils.dpToPx(this, -5));
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The value is cast to int before dividing, so milliseconds are truncated to whole seconds;
     * for example 45,999 ms shows as 45 s. isNeedUpdateDes forces the spoken description to
     * refresh now and restarts the throttle.
     */
    private void setCurrentTextTime(long currTime, boolean isNeedUpdateDes) {
        Logger2.debug(TAG, "setCurrentTextTime currentTime = " + currTime);
        int seconds = (int) currTime / 1000;
        mTimePanelTextView.setText(DeskUtils.formatTimerTime(seconds, getApplication()));
        mCurrSeconds = seconds;
        long currentTime = System.currentTimeMillis();

        if (isNeedUpdateDes) {
            mTimePanelCardLayout.setContentDescription(DeskUtils.formatTimerDuration(seconds, getApplication()));
            mLastUpdateDesTime = currentTime;
        }
        if (TimerPage.getTimerState() == 1) {
            // while focused by accessibility, refresh the description at most every 5 seconds
            boolean accessibilityFocused = mTimePanelCardLayout.isAccessibilityFocused();
            if (accessibilityFocused && (currentTime - mLastUpdateDesTime >= 5000)) {
                mTimePanelCardLayout.setContentDescription(DeskUtils.formatTimerDuration(seconds, getApplication()));
                mLastUpdateDesTime = currentTime;
            } else if (!accessibilityFocused) {
                mTimePanelCardLayout.setContentDescription(DeskUtils.formatTimerDuration(seconds, getApplication()));
                // Zeroing the stamp means that once focus arrives, now - 0 is at least 5000, so
                // the first focused tick refreshes immediately.
                mLastUpdateDesTime = 0;
            } else {
                Logger2.info(TAG, "no update.");
            }
        }
    }

    /**
     * Enabling also restores full opacity. Disabling leaves the alpha unchanged. If any of the
     * three presets is missing, none of them is changed.
     */
    private void setQuickTimersClickable(boolean needClickable) {
        if (mOutQuickTimer1 == null || mOutQuickTimer2 == null || mOutQuickTimer3 == null) {
            Logger2.debug(TAG, "mOutQuickTimer is null!");
            return;
        }

        if (needClickable) {
            mOutQuickTimer1.setClickable(true);
            mOutQuickTimer2.setClickable(true);
            mOutQuickTimer3.setClickable(true);
            mOutQuickTimer1.setAlpha(1.0f);
            mOutQuickTimer2.setAlpha(1.0f);
            mOutQuickTimer3.setAlpha(1.0f);
        } else {
            mOutQuickTimer1.setClickable(false);
            mOutQuickTimer2.setClickable(false);
            mOutQuickTimer3.setClickable(false);
        }
    }

    /**
     * Nothing is shown while idle (state 3). onStart passes true and onStop passes false through
     * the "isForeground" extra.
     */
    private void showTimerNotification(boolean isForeground) {
        if (TimerPage.getTimerState() != 3) {
            Logger2.info(TAG, "AlarmsMainActivity showTimerNotify");
            Intent intent = new Intent(this.getApplicationContext(), TimerService.class);
            intent.putExtra("isForeground", isForeground);
            intent.setAction("show_notify");
            startForegroundService(intent);
        }
    }

    /**
     * With true, the quick panel, its title and the customize button appear, reset and start are
     * hidden, and both views fade in while scaling from 0.9 to 1 about their centres over 400 ms.
     * With false, they are hidden at once and a 400 ms shrink to 0.6 with a 150 ms fade-out is
     * started on them.
     */
    private void animateQuickTimerPanel(boolean flag) {
        PathInterpolator interpolator = sInterpolator;
        if (flag) {
            setViewVisible(this.mCustomizeButton, true);
            this.mQuickTimerPanel.setVisibility(View.VISIBLE);
            this.mQtTitle.setVisibility(View.VISIBLE);
            setViewVisible(this.mBtnReset, false);
            setViewVisible(this.mBtnStart, false);
            setQuickTimersClickable(true);
            // One AnimationSet instance is started on both views, so they animate in step.
            View[] quickTimerViews = new View[]{this.mQuickTimerPanel, this.mQtTitle};
            AnimationSet quickTimerAnimationSet = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            Animation timerPickerAnimation =
                    new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            timerPickerAnimation.setInterpolator(interpolator);
            quickTimerAnimationSet.addAnimation(alphaAnimation);
            quickTimerAnimationSet.addAnimation(timerPickerAnimation);
            quickTimerAnimationSet.setDuration(400);
            for (int i = 0; i < quickTimerViews.length; i++) {
                View view = quickTimerViews[i];
                view.startAnimation(quickTimerAnimationSet);
            }
        } else {
            setViewVisible(this.mCustomizeButton, false);
            this.mQuickTimerPanel.setVisibility(View.GONE);
            this.mQtTitle.setVisibility(View.GONE);
            this.mBtnReset.setVisibility(View.VISIBLE);
            setQuickTimersClickable(false);
            View[] quickTimerViews1 = new View[]{this.mQuickTimerPanel, this.mQtTitle};
            AnimationSet quickTimerAnimationSet1 = new AnimationSet(true);
            Animation timerPickerAnimation1 =
                    new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            timerPickerAnimation1.setInterpolator(interpolator);
            timerPickerAnimation1.setDuration(400);
            Animation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation1.setDuration(150);
            quickTimerAnimationSet1.addAnimation(timerPickerAnimation1);
            quickTimerAnimationSet1.addAnimation(alphaAnimation1);
            for (int i = 0; i < quickTimerViews1.length; i++) {
                View view = quickTimerViews1[i];
                view.startAnimation(quickTimerAnimationSet1);
            }
        }
    }

    /**
     * The static accessors below let other classes in the package, such as the receiver, the
     * picker listeners and the accessibility delegate, read and drive this activity's private
     * state.
     */
    static HwButton getResetButton(TimerCardActivity activity) {
        return activity.mBtnReset;
    }

    static int getCurrentSeconds(TimerCardActivity activity) {
        return activity.mCurrSeconds;
    }

    static RelativeLayout getTimePanelCardLayout(TimerCardActivity activity) {
        return activity.mTimePanelCardLayout;
    }

    /**
     * Lets the accessibility delegate restart the 5-second description throttle used by
     * setCurrentTextTime.
     */
    static void setLastUpdateDesTime(TimerCardActivity activity, long time) {
        activity.mLastUpdateDesTime = time;
    }

    /**
     * Always cancels TimerPage's timer. Only when the state is already idle does it also clear
     * mResetting and the stored run keys; any other state is just logged.
     */
    static void closeTimer(TimerCardActivity activity) {
        TimerPage.cancelTimer();
        if (TimerPage.getTimerState() != 3) {
            Logger2.debug(TAG, "closeTimer : mTimerState != STATE_TIMER when closeTimer");
        } else {
            TimerPage.setTimerState(3);
            activity.mResetting = false;
            activity.clearPreferences();
        }
    }

    /**
     * Ticks are ignored in state 0, while a reset is in progress, or when there is no intent. A
     * positive "leaveTime" updates the ring and text without forcing a description refresh. A
     * value of zero or less finishes the run only when the state is idle and it is not a first
     * run.
     */
    static void onCountDown(TimerCardActivity activity, Intent intent) {
        if (TimerPage.getTimerState() != 0 && !activity.mResetting && intent != null) {
            long leaveTime = DeskUtils.getLongExtra(intent, "leaveTime", 0L);
            LogUtils.appendAndLog(new StringBuilder("COUNT_DOWN -> leaveTime=").append(leaveTime)
                    .append(",getTimerState=").append(TimerPage.getTimerState())
                    .append(",isFirstRun="), isFirstRun, TAG);
            if (leaveTime > 0L) {
                activity.mTimerPanel.updateProgress(leaveTime);
                activity.setCurrentTextTime(leaveTime, false);
            } else if (TimerPage.getTimerState() == 3 && !TimerPage.isFirstRun()) {
                Logger2.debug(TAG, "COUNT_DOWN -> setCurrentPanelTime=0");
                activity.mTimerPanel.updateProgress(0L);
                Logger2.debug(TAG, "onTimeOut : currentTime = 0");
                activity.onTimeOut();
                activity.setCurrentTextTime(0L, true);
                TimerPage.cancelTimer();
            }
        }
    }

    static long getPickedTimeMillis(TimerCardActivity activity) {
        return activity.pickedTimeMillis();
    }

    static void showTimerState(TimerCardActivity activity) {
        activity.enterTimerState(false);
    }

    static void timeOut(TimerCardActivity activity) {
        activity.onTimeOut();
    }

    /**
     * Forwards a wheel change and refreshes the text and ring preview, unlike the restore path,
     * which passes false.
     */
    static void onPickerScrolled(TimerCardActivity activity, int time) {
        activity.onTimerPickScroll(time, true);
    }

    /**
     * Goes through performClick so that an external pause takes the same onClick path as a tap. It
     * is skipped while an alert is sounding.
     */
    static void clickPauseButton(TimerCardActivity activity) {
        if (activity.mBtnPause != null) {
            SharedPreferences preferences = activity.mSharedPreferences;
            if (preferences != null && !preferences.getBoolean("is_alert_now", false)) {
                activity.mBtnPause.performClick();
            }
        }
    }

    static void clickResetButton(TimerCardActivity activity) {
        View resetButton = activity.mBtnReset;
        if (resetButton != null) {
            resetButton.performClick();
        }
    }

    /**
     * Mirrors clickPauseButton for start, with the same check on "is_alert_now".
     */
    static void clickStartButton(TimerCardActivity activity) {
        if (activity.mBtnStart != null) {
            SharedPreferences preferences = activity.mSharedPreferences;
            if (preferences != null && !preferences.getBoolean("is_alert_now", false)) {
                activity.mBtnStart.performClick();
            }
        }
    }

    /**
     * Lets outside code reset the timer, using the given activity as the context for stopping the
     * service, cancelling the alarm and sending broadcasts.
     */
    static void requestReset(TimerCardActivity activity, Activity target) {
        activity.performReset(target);
    }

    static void disableButton(TimerCardActivity activity, HwButton button) {
        setButtonEnabled(button, false);
    }

    /**
     * Loads preferences, registers the receiver, binds views and listeners, fills in the quick
     * timer presets, configures the wheels and window, applies device and locale layout tweaks,
     * and installs the back handler.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_card_activity);
        Logger2.debug(TAG, "onCreate");
        if (mSharedPreferences == null) {
            mSharedPreferences =
                    DeskUtils.getMigratedPreferences(this, "timer");
        }
        mQuickTimerPanelEnabled = mSharedPreferences.getBoolean("quick_timer_status",
                false);
        // The receiver gets start, pause, reset, cancel, refresh, alarm and conflict actions.
        // RECEIVER_NOT_EXPORTED together with the permission string limits which senders can reach
        // it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ALERT_CONFLICT);
        filter.addAction(ACTION_TIMER_ALARM);
        filter.addAction("hihonor.deskclock.action.refresh_timer_panel");
        filter.addAction("timer.action.start");
        filter.addAction("timer.action.pause");
        filter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE");
        filter.addAction("hihonor.deskclock.ACTION_PELRIVEX_TIMER_RESET");
        filter.addAction("timer.action.cancel");
        registerReceiver(mReceiver, filter, "com.hihonor.deskclock.broadcast.permission",
                null, Context.RECEIVER_NOT_EXPORTED);

        mPicker = (HwCardLinearLayout) findViewById(R.id.picker_container);
        mBtnStart = findViewById(R.id.timer_btn_start);
        mBtnPause = findViewById(R.id.timer_btn_pause);
        mBtnReset = findViewById(R.id.timer_btn_reset);
        mCustomizeButton = findViewById(R.id.timer_btn_Customize);
        mTimerPanel = findViewById(R.id.timer_panel_card);
        mTimePanelTextView = findViewById(R.id.timer_panel_time_card);
        mTimePanelCardLayout = findViewById(R.id.panel_time_card);
        mNumberPicker = findViewById(R.id.number_picker);
        mNumberPicker1 = findViewById(R.id.number_picker1);
        mNumberPicker2 = findViewById(R.id.number_picker2);
        mOutQuickTimer1 = findViewById(R.id.out_quick_timer1);
        mOutQuickTimer2 = findViewById(R.id.out_quick_timer2);
        mOutQuickTimer3 = findViewById(R.id.out_quick_timer3);
        mOutQuickText1 = findViewById(R.id.out_quick_timer_text_1);
        mOutQuickText2 = findViewById(R.id.out_quick_timer_text_2);
        mOutQuickText3 = findViewById(R.id.out_quick_timer_text_3);
        mOutQuickTimerMinute1 = findViewById(R.id.out_quick_timer_minute1);
        mOutQuickTimerMinute2 = findViewById(R.id.out_quick_timer_minute2);
        mOutQuickTimerMinute3 = findViewById(R.id.out_quick_timer_minute3);
        mQuickTimerPanel = findViewById(R.id.out_quick_timer_panel);
        mQtTitle = findViewById(R.id.qt_title);
        mTimerCardLayout = (LinearLayout) findViewById(R.id.timerCardLayout);

        // Forces left-to-right layout so the hour, minute and second wheels keep that order in
        // right-to-left locales.
        mTimerCardLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        DeskUtils.setDecoBackground(this, mTimerCardLayout);
        if (mQtTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mQtTitle.getLayoutParams();
            String title = mQtTitle.getText().toString();
            Paint paint = mQtTitle.getPaint();
            float textLength = paint.measureText(title);
            // A title wider than max_character_length gets a 24 dp start margin instead of 27 dp.
            if (textLength > getResources().getDimension(R.dimen.max_character_length)) {
                layoutParams.setMarginStart((int) getResources().
                        getDimension(R.dimen.dimen_24dp));
            } else {
                layoutParams.setMarginStart((int) getResources().
                        getDimension(R.dimen.dimen_27dp));
            }
            mQtTitle.setLayoutParams(layoutParams);
        }

        updateMarginStart(mOutQuickText1, mQuickTimerPanelEnabled);
        updateMarginStart(mOutQuickText2, mQuickTimerPanelEnabled);
        this.mBtnStart.setOnClickListener(this);
        this.mBtnPause.setOnClickListener(this);
        this.mBtnReset.setOnClickListener(this);
        this.mCustomizeButton.setOnClickListener((View.OnClickListener)this);
        this.mOutQuickTimer1.setOnClickListener(this);
        this.mOutQuickTimer2.setOnClickListener(this);
        this.mOutQuickTimer3.setOnClickListener(this);
        // This one editor is reused by every save path in the activity.
        mEditor = mSharedPreferences.edit();
        // Preset durations are stored in seconds, with defaults of 1, 5 and 15 minutes.
        long quickTimer1 = mSharedPreferences.getLong("quick_timer_one", 60L);
        long quickTimer2 = mSharedPreferences.getLong("quick_timer_two", 300L);
        long quickTimer3 = mSharedPreferences.getLong("quick_timer_three", 900L);
        // If any preset reaches one hour, all three use the hour format and drop from 22 sp to 18
        // sp text, so they stay alike.
        boolean largerThanAnHour = quickTimer1 >= 3600 || quickTimer2 >= 3600 || quickTimer3 >= 3600;
        mOutQuickText1.setText(TimerPage.formatQuickTimer(quickTimer1, largerThanAnHour, mQuickTimerPanelEnabled));
        mOutQuickText2.setText(TimerPage.formatQuickTimer(quickTimer2, largerThanAnHour, mQuickTimerPanelEnabled));
        mOutQuickText3.setText(TimerPage.formatQuickTimer(quickTimer3, largerThanAnHour, mQuickTimerPanelEnabled));
        if (largerThanAnHour) {
            mOutQuickText1.setTextSize(18);
            mOutQuickText2.setTextSize(18);
            mOutQuickText3.setTextSize(18);
        } else {
            mOutQuickText1.setTextSize(22);
            mOutQuickText2.setTextSize(22);
            mOutQuickText3.setTextSize(22);
        }
        mOutQuickTimer1.setOnTouchListener(new TouchAlphaListener(mOutQuickTimer1));
        mOutQuickTimer2.setOnTouchListener(new TouchAlphaListener(mOutQuickTimer2));
        mOutQuickTimer3.setOnTouchListener(new TouchAlphaListener(mOutQuickTimer3));

        // Hours range from 0 to 99, and minutes and seconds from 0 to 59. Each wheel's listener
        // reports changes back through onPickerScrolled.
        mNumberPicker.setMaxValue(99);
        mNumberPicker1.setMaxValue(59);
        mNumberPicker2.setMaxValue(59);
        mNumberPicker.addEndDescription(getString(R.string.timer_picked_hour), true);
        mNumberPicker1.addEndDescription(getString(R.string.timer_picked_minute), true);
        mNumberPicker2.addEndDescription(getString(R.string.timer_picked_second), true);
        mNumberPicker.setOnValueChangedListener(new TimerCardPickerChangeListener(this));
        mNumberPicker1.setOnValueChangedListener(new TimerCardPickerUpdateListener(this));
        mNumberPicker2.setOnValueChangedListener(new TimerCardPickerRefreshListener(this));

        Window window = getWindow();
        SystemPropertiesEx.getBoolean("msc.config.tint", false);
        // Integer.MIN_VALUE is 0x80000000, which is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; the window
        // needs this flag for setStatusBarColor to take effect.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(getResources().getColor(R.color.magic_color_bg_cardview));
        window.setBackgroundDrawableResource(R.color.magic_color_bg_cardview);

        DeskClockApplication.getInstance().keepScreenOnFlag(this);
        if (mTimePanelCardLayout != null) {
            mTimePanelCardLayout.setAccessibilityDelegate(new TimerAccessibilityDelegate(this));
        }
        // Adjust the quick timer panel position on HNETL devices
        if ("HNETL".equals(Build.DEVICE)) {
            if (mQuickTimerPanel != null) {
                RelativeLayout.LayoutParams layoutParam1 = (RelativeLayout.LayoutParams) mQuickTimerPanel.getLayoutParams();
                layoutParam1.topMargin = (int) getResources().getDimension(R.dimen.dimen_13dp);
                mQuickTimerPanel.setLayoutParams(layoutParam1);
            }
        }
        if (DeskUtils.isTibetanLocale(this)) {
            if (mQuickTimerPanel != null) {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mQuickTimerPanel.getLayoutParams();
                layoutParam.topMargin = (int) getResources().getDimension(R.dimen.dimen_minus_20dp);
                mQuickTimerPanel.setLayoutParams(layoutParam);
            }
        }

        // On a vertical fold screen outside display mode 2, hand over to the main activity
        if (DeskUtils.isVerticalFoldScreen() && DeskUtils.getFoldDisplayMode() != 2) {
            // Calls the handler directly, which relaunches the main activity on tab 3 and closes
            // this task.
            onConfigurationChanged(new Configuration());
        }
        // When the picker is open and the card was not the launch source, back returns to the
        // quick panel instead of leaving.
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                () -> {
                    if (mPicker == null) {
                        Logger2.debug(TAG, "timer pick is null!");
                        finish();
                        return;
                    }
                    if (mPicker.getVisibility() == View.VISIBLE && !isFromCard) {
                        animateQuickTimerPanel(true);
                        mPicker.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                });
    }

    /**
     * Any configuration change that reaches this method opens AlarmsMainActivity with tab extra 3
     * in a new, cleared task, and finishAffinity() closes this card's task.
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug(TAG, "onConfigurationChanged");
        Intent intent = new Intent();
        intent.putExtra("deskclock.select.tab", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, AlarmsMainActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Refuses to bring the hidden panel back while an alert is sounding. The customize button
     * always ends up matching the panel's actual visibility.
     */
    public final void updateQuickTimerPanelVisibility(SharedPreferences pref, int visibility) {
        if (pref == null) {
            return;
        }
        boolean is_alert_now = pref.getBoolean("is_alert_now", false);
        if (mQuickTimerPanel.getVisibility() == View.GONE && visibility == View.VISIBLE && is_alert_now) {
            return;
        }
        mQuickTimerPanel.setVisibility(visibility);
        mQtTitle.setVisibility(visibility);
        boolean needShowView = mQuickTimerPanel.getVisibility() == View.VISIBLE;
        setViewVisible(this.mCustomizeButton, needShowView);
    }

    /**
     * stateControlIsAnimation stays true except on reset, so the icon animates after start and
     * pause. timerService is the start-action intent used when resuming.
     */
    @Override
    public void onClick(View view) {
        boolean stateControlIsAnimation = true;
        Intent timerService = new Intent(this, TimerService.class);
        timerService.setAction("com.android.timerservice.start");
        switch (view.getId()) {
            case R.id.out_quick_timer1:
            case R.id.out_quick_timer2:
            case R.id.out_quick_timer3:
                // There is no break here, so the preset taps fall through into the start case
                // below.
                AlarmReporter.reportStringField(this, 113, "SCREEN", "1");
                animateQuickTimerPanel(false);
                // a quick timer starts right away, like the start button
            case R.id.timer_btn_start:
                // A second tap while the timer is running does nothing, which stops a double
                // start.
                if (TimerPage.getTimerState() == 1) { // If timer is running, do nothing
                    break;
                }
                Logger2.debug(TAG, "onClick -> startAction");
                // The task is closed, but the code still runs on and starts the timer below.
                if (this.isFromCard) {
                    finishAffinity();
                }
                // Coming from the paused state forces the resume branch, which keeps the remaining
                // time instead of reloading the duration.
                if (TimerPage.getTimerState() == 2) {
                    TimerPage.setFirstRun(false);
                }
                // On a first run the duration comes from the wheels or from the tapped preset in
                // seconds times 1000; for example, the default "quick_timer_two" of 300 gives
                // 300,000 ms.
                if (TimerPage.isFirstRun()) {
                    switch (view.getId()) {
                        case R.id.timer_btn_start:
                            mCurrTime = pickedTimeMillis();
                            break;
                        case R.id.out_quick_timer1:
                            mCurrTime = mSharedPreferences.getLong("quick_timer_one",
                                    60) * 1000L;
                            break;
                        case R.id.out_quick_timer2:
                            mCurrTime = mSharedPreferences.getLong("quick_timer_two",
                                    300) * 1000L;
                            break;
                        case R.id.out_quick_timer3:
                            mCurrTime = mSharedPreferences.getLong("quick_timer_three",
                                    900) * 1000L;
                            break;
                    }
                    this.onTimerPickScroll((int) mCurrTime, true);
                    mPickedTime = mCurrTime;
                    mEditor.putLong("time", mPickedTime);
                    mEditor.putLong("origin_picked_time", mCurrTime);
                    setCurrentTextTime(mPickedTime, true);
                    mTimerPanel.setTotalDuration(mPickedTime);
                    mTimerPanel.showStartAnimation();
                    Logger2.debug(TAG, "first run start action : mCurrTime = " + mCurrTime);
                    AlarmReporter.reportIntField(this.getApplication(), 103, "time",
                            mNumberPicker.getValue() * 3600 + mNumberPicker1.getValue() * 60
                                    + mNumberPicker2.getValue());
                    // The wheels are cleared only after their values have been read for the
                    // duration and the report.
                    resetPickers();
                } else {
                    // On the resume path, a zero mCurrTime falls back to the panel's remaining
                    // value, and a negative value cancels the start.
                    if (mCurrTime == 0) {
                        mCurrTime = mTimerPanel.getRemainingSeconds();
                    }
                    if (mCurrTime < 0) {
                        break;
                    }
                }
                mResetting = false;
                TimerPage.setTimerState(1);
                Logger2.debug(TAG, "startAction->STATE_RUNNING");
                // commit() writes synchronously, so "leaveTime" and state 1 are stored before the
                // widget broadcast or the service starts below.
                mEditor.putLong("leaveTime", mCurrTime);
                mEditor.putInt("state", TimerPage.getTimerState());
                mEditor.commit();
                setViewVisible(this.mBtnStart, false);
                setViewVisible(this.mBtnPause, true);
                this.mBtnPause.requestFocus();
                // A first run hands the duration to the widget provider through a "start"
                // broadcast. A resume instead starts the service with the start action and then
                // with "timer.action.resume".
                if (TimerPage.isFirstRun()) {
                    Intent timerWidgetIntent = new Intent(this, QuickTimingAppWidgetProvider.class);
                    timerWidgetIntent.setAction("start");
                    timerWidgetIntent.putExtra("time", mCurrTime);
                    if (this.isFromCard) {
                        timerWidgetIntent.putExtra("isFromCard", this.isFromCard);
                    }
                    sendBroadcast(timerWidgetIntent);
                } else {
                    startForegroundService(timerService);
                    Intent intent = new Intent(this, TimerService.class);
                    intent.setAction("timer.action.resume");
                    intent.putExtra("from_type", "from_app");
                    intent.putExtra("report_id", 18);
                    intent.putExtra("start_timer", "1");
                    startForegroundService(intent);
                }
                // Cleared so that later starts without a reset take the resume path.
                TimerPage.setFirstRun(false);
                break;
            case R.id.timer_btn_reset:
                Logger2.debug(TAG, "onClick -> resetAction");
                performReset(this);
                stateControlIsAnimation = false;
                break;
            case R.id.timer_btn_pause:
                // The pause button acts only while the timer is running.
                if (TimerPage.getTimerState() != 1) { // If timer is not running, do nothing
                    break;
                }
                Logger2.debug(TAG, "onClick -> pauseAction");
                TimerPage.setFirstRun(false);
                if (TimerPage.getTimerState() != 1) {
                    break;
                }
                long timerRunTime = SystemClock.elapsedRealtime();
                // Example: a stored leaveTime of 60,000 ms and a begin 20,000 ms ago leave 40,000
                // ms. That becomes mCurrTime, the state moves to 2, and the pause instant is
                // stored as "pauseTime". Zero or less means the run has already expired, so the
                // tap is ignored.
                long mLeftTime = mSharedPreferences.getLong("leaveTime", 0) - (timerRunTime - mSharedPreferences.getLong("beginTime", 0));
                Logger2.debug(TAG, "pauseAction->leaveTime=" + mLeftTime);
                if (mLeftTime <= 0) {
                    break;
                }
                TimerPage.setTimerState(2);
                mEditor.putInt("state", 2);
                mEditor.putLong("pauseTime", timerRunTime);
                mCurrTime = mLeftTime;
                Logger2.debug(TAG, "mCurrTime = " + mCurrTime + ", leaveTime = " + mLeftTime);
                mEditor.commit();
                timerService = new Intent(this, TimerService.class);
                timerService.setAction("timer.action.pause");
                timerService.putExtra("report_id", 51);
                startForegroundService(timerService);
                setViewVisible(this.mBtnPause, false);
                setViewVisible(this.mBtnStart, true);
                this.mBtnStart.requestFocus();
                break;
            // Opens the picker with zeroed wheels and start and reset disabled until a time is
            // dialled. It returns early so that updateStateControls cannot hide the picker again.
            case R.id.timer_btn_Customize:
                mPicker.setVisibility(View.VISIBLE);
                resetPickers();
                setButtonEnabled(this.mBtnReset, false);
                setFabEnabled(this.mBtnStart, false);
                setViewVisible(this.mBtnReset, true);
                setViewVisible(this.mBtnStart, true);
                animateQuickTimerPanel(false);
                return;
            default:
                // do nothing
        }
        updateStateControls(stateControlIsAnimation);
    }

    /**
     * While running, a reset is refused once the computed remaining time is zero or less.
     * Otherwise it cancels the timer, zeros everything, returns to state 3, clears stored keys
     * including "is_alert_now", and stops the service.
     */
    private void performReset(Activity activity) {
        if (TimerPage.getTimerState() == 1 && mSharedPreferences != null) { //if timer is ringing, do nothing
            long timerRunTime = SystemClock.elapsedRealtime();
            long mLeftTime = mSharedPreferences.getLong("leaveTime", 0) - (timerRunTime - mSharedPreferences.getLong("beginTime", 0));
            Logger2.debug(TAG, "onClick->timer_btn_reset->leaveTime = " + mLeftTime);
            if (mLeftTime <= 0) {
                return;
            }
        }
        this.mResetting = true;
        TimerPage.cancelTimer();
        TimerPage.setFirstRun(true);
        resetTime();
        TimerPage.setTimerState(3);
        clearPreferences();
        mEditor.remove("is_alert_now");
        mEditor.commit();
        Intent timerServiceIntent1 = new Intent(activity, TimerService.class);
        activity.stopService(timerServiceIntent1);
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            // The alarm is cancelled with an equivalent PendingIntent: the same action, the
            // AlarmReceiver component and request code 0.
            Intent intent = new Intent("hihonor.deskclock.action.timer_alert");
            intent.setClass(activity, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Cancel the pending timer alert
            alarmManager.cancel(pendingIntent);
            Logger2.debug(TAG, "disableTimerAlert : AlarmManager cancel timer");
        }
        // After the reset is reported, the "stop" broadcast and the widget "reset" broadcast go
        // out.
        AlarmReporter.reportEmpty(52, this);
        activity.sendBroadcast(new Intent("stop"));

        Intent timerWidgetIntent = new Intent(activity, QuickTimingAppWidgetProvider.class);
        timerWidgetIntent.setAction("reset");
        activity.sendBroadcast(timerWidgetIntent);
    }

    /**
     * Restores the full state, including "is_first_run", and asks the service for a foreground
     * notification. If the timer is running, it broadcasts a resume within the app's own package,
     * under the broadcast permission.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        Logger2.debug(TAG, "onStart mTimerState = " + TimerPage.getTimerState());
        this.mResetting = false;
        restoreState(false);
        showTimerNotification(true);
        if (TimerPage.getTimerState() == 1) {
            Logger2.debug(TAG, "onStart - > tempStatus : " + TimerPage.getTimerState());
            Intent intent = new Intent("android.intent.action.timer_resume");
            intent.setPackage(getPackageName());
            sendBroadcast(intent, "com.hihonor.deskclock.broadcast.permission");
        }
    }

    /**
     * Reads isFromCard from the latest intent, which onNewIntent keeps current. The time is
     * re-restored except when paused, so a paused timer keeps the values set in onStart.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume");
        if (getIntent() != null) {
            this.isFromCard = getIntent().getBooleanExtra("isFromCard", false);
        }

        if (TimerPage.getTimerState() != 2) {
            this.restoreState(true);
        }
        // Resumes the service's sound pool only when the timer is running and time remains.
        if (TimerPage.getTimerState() == 1 && mCurrTime > 0) {
            Logger2.debug(TAG, "onResume TIMER_SOUNDPOOL_RESUME");
            Intent timerService = new Intent(this, TimerService.class);
            timerService.setAction("com.deskclock.timer.soundpool.resume");
            startForegroundService(timerService);
        }
        if (mEditor != null) {
            mEditor.putBoolean("isResume", true);
            mEditor.apply();
        }
        // Opening from the card jumps straight to the picker through the customize button, unless
        // an alert is sounding.
        if (this.isFromCard && mCustomizeButton != null && mSharedPreferences != null) {
            boolean is_alert_now = mSharedPreferences.getBoolean("is_alert_now", false);
            if (!is_alert_now) {
                mCustomizeButton.performClick();
            }
        }
        if (mQuickTimerPanelEnabled) {
            mOutQuickTimerMinute1.setVisibility(View.GONE);
            mOutQuickTimerMinute2.setVisibility(View.GONE);
            mOutQuickTimerMinute3.setVisibility(View.GONE);
        }
    }

    /**
     * While running, broadcasts a pause within the package and pauses the service's sound pool.
     * While idle, saves the wheel values so that restoreState can refill them.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        if (TimerPage.getTimerState() == 1) {
            Intent intent = new Intent("android.intent.action.timer_pause");
            intent.setPackage(getPackageName());
            sendBroadcast(intent, "com.hihonor.deskclock.broadcast.permission");
            Intent timerService = new Intent(this, TimerService.class);
            timerService.setAction("com.deskclock.timer.soundpool.pause");
            startForegroundService(timerService);
        }
        if (TimerPage.getTimerState() == 3) {
            mEditor.putString("picked_time", pickedTimeString());
        }
        mEditor.putBoolean("isResume", false);
        mEditor.apply();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger2.debug(TAG, "onStop");
        // Passes false, unlike onStart, so the service is told the screen is no longer in the
        // foreground.
        showTimerNotification(false);
        saveStateWhenExit();
    }

    /**
     * If the editor was never created, preferences are reopened through the application context.
     * Idle and state 0 mark a first run, running clears it, and paused leaves it unchanged. The
     * state and the activity's isFirstRun field are then stored with apply().
     */
    private void saveStateWhenExit() {
        Logger2.debug(TAG, "saveStateWhenExit mTimerState = " + TimerPage.getTimerState());
        if (mEditor == null) {
            mSharedPreferences = DeskUtils.getMigratedPreferences(
                    DeskClockApplication.getInstance(), "timer");
            mEditor = mSharedPreferences.edit();
        }
        switch (TimerPage.getTimerState()) {
            case 0:
                TimerPage.setFirstRun(true);
                break;
            case 3:
                mEditor.putString("picked_time", pickedTimeString());
                TimerPage.setFirstRun(true);
                break;
            case 1:
                TimerPage.setFirstRun(false);
                break;
            default:
                break;
        }
        mEditor.putInt("state", TimerPage.getTimerState());
        mEditor.putBoolean("is_first_run", isFirstRun);
        mEditor.apply();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy");
        // Pairs with the registration in onCreate. The static animators are then cancelled so they
        // do not outlive the activity.
        unregisterReceiver(this.mReceiver);
        mBtnStart = null;
        mBtnReset = null;
        cancelAnimators();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the new "isFromCard" extra.
        setIntent(intent);
    }

    /**
     * Setting each field to null after cancelling makes a second call do nothing.
     */
    public static void cancelAnimators() {
        if (mFadeAnimator != null) {
            mFadeAnimator.cancel();
            mFadeAnimator = null;
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
            mScaleAnimator = null;
        }
    }
}
