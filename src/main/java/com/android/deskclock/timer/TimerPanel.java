package com.android.deskclock.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.hihonor.android.widget.ImageView;
import com.hihonor.deskclock.R;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Timer panel with the dial, the second hand and the start ring.
 */
public class TimerPanel extends RelativeLayout {

    private ImageView secondHand;
    private ImageView clockDial;
    private TimerStartRing startRing;
    private float dialHeight = 0;
    private ImageView secondHandShadow;
    private boolean darkMode;


    /**
     * get remaining second.
     * @return long remaining second
     */
    public final long getRemainingSeconds() {
        // Whole seconds rounded up, as set by updateProgress.
        return remainingSeconds;
    }

    private long totalDuration;
    private long remainingMillis;
    private int remainingSeconds;
    private boolean paused = false;
    private boolean animating = false;

    public TimerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        darkMode = DeskUtils.isDarkSavePowerMode(context);
        // Inflate the main panel content.
        final LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        // With no inflater the child views stay null, and every other method here dereferences
        // them.
        if (inflater == null) {
            return;
        }

        inflater.inflate(R.layout.view_timer_panel, this, true);
        clockDial = findViewById(R.id.clock_timer_dial);
        secondHand = findViewById(R.id.secondhand);
        secondHandShadow = findViewById(R.id.secondhand_shadow);
        startRing = findViewById(R.id.timer_start_ring);

        clockDial.setVisibility(VISIBLE);

        // In tablet portrait the time root is fixed at a 340 dp square, centred horizontally.
        if (DeskUtils.isTabletCharacteristic() &&
                !DeskUtils.isLandscapeExcludingFoldable(getContext())) {
            RelativeLayout timeRoot = findViewById(R.id.time_root);
            if (timeRoot != null) {
                RelativeLayout.LayoutParams timeRootLp =
                        (RelativeLayout.LayoutParams) timeRoot.getLayoutParams();
                timeRootLp.width = DeskUtils.dpToPx(getContext(), 340);
                timeRootLp.height = DeskUtils.dpToPx(getContext(), 340);
                timeRootLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                timeRoot.setLayoutParams(timeRootLp);
            }

        }
    }

    /**
     * Hides the start ring of the given panel.
     * @param panel panel whose start ring is hidden
     */
    static void hideStartRing(TimerPanel panel) {
        Logger2.d("TimerPanel", "setStartRingVisible -> visible = false");
        panel.startRing.setVisibility(View.GONE);
    }

    /**
     * progress start ring start animation.
     */
    public final void startStartRingAnim() {
        // Dark power-saving mode swaps the second hand drawable before it is shown.
        if (darkMode) {
            secondHand.setImageResource(R.drawable.second_timer_dark);
        }
        Logger2.log("TimerStartRing", "startTimerStartAnim");
        startRing.setVisibility(VISIBLE);
        startRing.invalidate();
        secondHand.setVisibility(VISIBLE);
    }

    /**
     * Clears the total duration and the remaining seconds.
     */
    private void resetProgressView() {
        totalDuration = 0;
        remainingSeconds = 0;
    }

    /**
     * Rotates the hands to the current remaining progress.
     */
    public final void recoverProgress() {
        // The ratio of remaining time to total time. For example, 15 s left of 60 s gives 0.25,
        // which is 90 degrees. Requires a positive total set through setTotalDuration.
        final float percentComplete = 1f * remainingMillis / totalDuration;
        final float rotation = percentComplete * 360f;
        Logger2.d("TimerPanel", "recoverProgress -> rotation = " + rotation);
        rotateHands(rotation);
    }

    /**
     * Rotates the hands back to 360 degrees.
     * @param needAnimate true to animate the rotation, false to set it directly
     */
    public final void recoverRotation(boolean needAnimate) {
        // The animated path turns both hands to 360 over 300 ms. The listener is attached only to
        // the second hand, and the shadow turns only when the context and shadow are present.
        if (needAnimate) {
            Interpolator interpolator = DeskUtils.getClockInterpolator
                    (2, getContext());
            this.secondHand.animate()
                    .rotation(360)
                    .setInterpolator(interpolator)
                    .setDuration(300)
                    .setListener(new TimerPanelAnimListener(this))
                    .start();

            Context context = getContext();
            ImageView timerDialShadow = secondHandShadow;
            if (context != null && timerDialShadow != null) {
                Interpolator interpolatorVie = DeskUtils.getClockInterpolator
                        (2, context);
                timerDialShadow.animate()
                        .rotation(360)
                        .setInterpolator(interpolatorVie)
                        .setDuration(300)
                        .start();
            }

        } else {
            Logger2.d("TimerPanel", "recoverStopProgress -> rotation = 360.0");
            rotateHands(360f);
        }
    }

    /**
     * calculate sweepAngle. then rebuild progress
     * @param remainingTime long
     */
    public final void updateProgress(long remainingTime) {
        remainingMillis = remainingTime < 0 ? 0 : remainingTime;
        if (remainingMillis == 0) {
            remainingSeconds = 0;
        } else {
            // Rounded up, so 1 ms counts as 1 s and 1,001 ms as 2 s. The count reaches 0 only when
            // no time is left.
            remainingSeconds = (int) Math.ceil(remainingMillis / 1000.0f);
        }
        float sweepAngle = 0f;
        float percent = 0f;
        // With no total set, the angle and percent stay 0.
        if (totalDuration > 0) {
            percent = (remainingMillis * 1f) / totalDuration;
            sweepAngle = percent * 360;
        }

        // While paused the hands hold still, except that they still snap to 0 once the angle
        // reaches 0.
        if ((!paused || sweepAngle == 0f) && !animating) {
            rotateHands(sweepAngle);
        }
        // Shows the hand while time remains; this method never hides it.
        if (remainingMillis != 0) {
            secondHand.setVisibility(VISIBLE);
        }
        Logger2.d("TimerPanel", "updateProgress -> sweepAngle = " + sweepAngle);

        // The ring updates even while paused, unlike the hands.
        startRing.setPercent(percent, remainingMillis);
        startRing.refreshCircle();
    }

    /**
     * Reset current timer status to idle.
     * @param needAnimate whether the hands are animated back
     */

    public final void reset(boolean needAnimate) {
        // Fields are cleared first, then the hands return to 360, then the ring resets.
        resetProgressView();
        recoverRotation(needAnimate);
        startRing.reset();

    }
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * While the timer page animates the panel in, ticks update the ring but leave the hands still.
     * @param animating true while the panel animation runs
     */
    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * rotate Hands.
     * @param sweepAngle rotation angle in degrees
     */
    private void rotateHands(float sweepAngle) {
        secondHand.setRotation(sweepAngle);
        secondHand.invalidate();

        // Pivots the shadow on the dial centre, 1 px lower. Until initStatus sets dialHeight, the
        // pivot is 0.
        float halfHeight = dialHeight / 2;
        secondHandShadow.setPivotX(halfHeight);
        secondHandShadow.setPivotY(1 + halfHeight);
        secondHandShadow.setRotation(sweepAngle);
        secondHandShadow.invalidate();
    }

    /**
     * totalDuration = totalTimeMillis.
     * @param totalTimeMillis long set Total timer duration.
     */
    public final void setTotalDuration(long totalTimeMillis) {
        this.totalDuration = totalTimeMillis;
    }

    /**
     * Reads the dial height and sizes the hands to it.
     */
    public final void initStatus() {
        // Landscape, foldables excluded, uses the analog clock height; otherwise the portrait
        // height is used.
        if (DeskUtils.isLandscapeExcludingFoldable(getContext())) {
            dialHeight = DeskUtils.getAnalogClockHeight(getContext());
        } else {
            dialHeight = DeskUtils.getPortAnalogClockHeight(getContext());
        }
        Logger2.d("TimerPanel", "initStatus setPatentHeight mDialHeight "
                + dialHeight + " mStartRing " + DeskUtils.getPortAnalogClockHeight(getContext()));
        applyDialSize(secondHand);
        applyDialSize(secondHandShadow);
    }

    /**
     * Sizes the given hand to the dial height and centers the shadow pivot.
     * @param hand hand
     */
    private void applyDialSize(ImageView hand) {
        // If the dial height is unknown (0), the hand keeps its layout size.
        if (hand != null && dialHeight > 0) {
            ViewGroup.LayoutParams handLP = hand.getLayoutParams();
            handLP.height = (int) (dialHeight);
            handLP.width = (int) (dialHeight);
            hand.setLayoutParams(handLP);

            // The shadow pivot is set whichever hand is passed in.
            float center = (float) dialHeight / 2;
            secondHandShadow.setPivotX(center);
            secondHandShadow.setPivotY(1 + center);

            Logger2.d("TimerPanel", "timerDialShadow.getPivotX = " + secondHandShadow.getPivotX()
                    + " pivotY = " + secondHandShadow.getPivotY());
        }
    }

    /**
     * updateStartRing, timerDuration.
     * @param duration duration
     */
    public final void updateStartRing(long duration) {
        // Resets the ring to 0 percent with the given duration.
        startRing.setPercent(0f, duration);
        startRing.refreshCircle();
    }

    /**
     * Passes the duration to the start ring.
     * @param duration duration
     */
    public final void setStartRingProgress(long duration) {
        startRing.updateDuration(duration);
    }
}
