/*
 * Card-sized timer panel that combines a progress ring and a time text. Callers set the total
 * duration, then feed remaining milliseconds to updateProgress. updateProgress stores whole
 * seconds rounded up and gives the ring the remaining fraction of the total before refreshing it.
 * reset clears both counters and, unless the preferences' alert flag is set, also resets the ring
 * and hides the text.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.util3.Logger2;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class TimerPanelCard extends RelativeLayout {
    private float sweepAngle = 135.0f;
    private TimerStartRingCard ringCard;
    private HwTextView timeText;

    private int remainingSeconds;

    private long remainingMillis;

    private long totalDuration;

    public TimerPanelCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        if (inflater != null) {
            inflater.inflate(R.layout.view_timer_panel_card, this, true);
            ringCard = findViewById(R.id.timer_start_ring_card);
            timeText = findViewById(R.id.timer_panel_time_card);
        }
    }

    public TimerPanelCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Returns the whole-second count from the last updateProgress, or 0 after reset.
     */
    public final long getRemainingSeconds() {
        return remainingSeconds;
    }

    public final void showStartAnimation() {
        TimerStartRingCard startRing = ringCard;

        Logger2.d("TimerRingCd", "startTimerStartAnim");
        startRing.setVisibility(VISIBLE);
        TimerCardActivity.pulseViews(startRing);
        startRing.invalidate();
        setTimeTextVisible(true);
    }

    public final void reset(SharedPreferences prefs) {
        totalDuration = 0L;
        remainingSeconds = 0;

        // While an alert is in progress, the ring and time text keep their current state and only
        // the counters are cleared.
        if (!prefs.getBoolean("is_alert_now", false)) {
            ringCard.reset();
            setTimeTextVisible(false);
        }
    }

    public final void updateProgress(long millis) {
        remainingMillis = millis < 0 ? 0 : millis;
        // Rounds up, so any positive remainder still shows a full second: 1,500 ms gives 2 and 300
        // ms gives 1. Negative input is clamped to 0 first.
        remainingSeconds = remainingMillis == 0L ? 0 : (int) Math.ceil(remainingMillis / 1000f);

        // A zero total yields 0 instead of dividing by zero; e.g. 30,000 ms remaining of 60,000
        // total gives 0.5.
        float percent = totalDuration > 0L ? remainingMillis * 1.0f / totalDuration : 0f;

        Logger2.d("TimerPanelCard", "updateProgress -> sweepAngle = " + sweepAngle * percent);
        TimerStartRingCard ring = ringCard;
        ring.setPercent(percent, remainingMillis);
        ring.refreshProgress();
    }

    public final void setTotalDuration(long duration) {
        totalDuration = duration;
    }

    public final void setTimeTextVisible(boolean visible) {
        if (visible) {
            timeText.setVisibility(VISIBLE);
            TimerCardActivity.pulseViews(timeText);
        } else {
            // Hiding calls TimerCardActivity.cancelAnimators before removing the text, the
            // counterpart of the pulse started when it is shown.
            TimerCardActivity.cancelAnimators();
            timeText.setVisibility(GONE);
        }
    }

    /**
     * Puts the ring at zero progress and refreshes it, passing millis along as its duration.
     */
    public final void resetRing(long millis) {
        TimerStartRingCard ring = ringCard;
        ring.setPercent(0f, millis);
        ring.refreshProgress();
    }

    /**
     * Keeps the ring's current fraction and only passes the new duration through to it.
     */
    public final void restartRingAnimation(long seconds) {
        ringCard.updateDuration(seconds);
    }
}
