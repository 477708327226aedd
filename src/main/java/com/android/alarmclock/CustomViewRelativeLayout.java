/*
 * Drives a timer card layout. While attached it listens for pause, start, resume, stop and timeout
 * broadcasts and keeps a Handler with a save task and a UI tick task, and package-private static
 * accessors expose this state to other classes in the package. onAttachedToWindow must run before
 * the visibility and configuration callbacks, since it registers the receiver, looks up the
 * buttons, ring and text, and creates the handler and tasks they use. When the window becomes
 * visible the tasks are posted, and when it is hidden they are removed; for timerState 2 the ring
 * and text are instead redrawn once from totalDuration and remainingTime.
 */
package com.android.alarmclock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.util3.DeskUtils;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.deskclock.R;

/**
 * This class to cover relation operation with timing operation.
 */
@RemoteViews.RemoteView
public class CustomViewRelativeLayout extends RelativeLayout {
    private Runnable saveTask;
    private Runnable updateTask;
    private Handler handler;
    private ImageButton startButton;
    private ImageButton pauseButton;
    private Button resetButton;
    private long startTime;
    /**
     * Total timer length; the ring shows (totalDuration - remainingTime) / totalDuration.
     */
    public long totalDuration;
    private TextView pauseText;
    private long remainingTime;
    private CustomView ringView;
    private Context context;
    /**
     * Read by the visibility and configuration callbacks: the value 2 selects the branch that
     * redraws from remainingTime instead of posting the tasks.
     */
    public int timerState;
    @SuppressLint("SimpleDateFormat")
    public BroadcastReceiver receiver = new TimerActionReceiver(this);
    /**
     * Only this constructor applies the deco background through DeskUtils; the three-argument one
     * only stores the context.
     */
    public CustomViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DeskUtils.setDecoBackground(context, this);
    }

    public CustomViewRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * These static getters and setters, visible only inside the package, give other classes access
     * to this layout's private timer state and views.
     */
    static Runnable getUpdateTask(CustomViewRelativeLayout layout) {
        return layout.updateTask;
    }

    static CustomView getRingView(CustomViewRelativeLayout layout) {
        return layout.ringView;
    }

    static Handler getTimerHandler(CustomViewRelativeLayout layout) {
        return layout.handler;
    }

    static long getStartTime(CustomViewRelativeLayout layout) {
        return layout.startTime;
    }

    static Button getResetButton(CustomViewRelativeLayout layout) {
        return layout.resetButton;
    }

    static Context getLayoutContext(CustomViewRelativeLayout layout) {
        return layout.context;
    }

    static long getRemainingTime(CustomViewRelativeLayout layout) {
        return layout.remainingTime;
    }

    static TextView getPauseText(CustomViewRelativeLayout layout) {
        return layout.pauseText;
    }

    static ImageButton getPauseButton(CustomViewRelativeLayout layout) {
        return layout.pauseButton;
    }

    static ImageButton getStartButton(CustomViewRelativeLayout layout) {
        return layout.startButton;
    }

    static Runnable getSaveTask(CustomViewRelativeLayout layout) {
        return layout.saveTask;
    }

    static void setStartTime(CustomViewRelativeLayout layout, long startTime) {
        layout.startTime = startTime;
    }

    static void setRemainingTime(CustomViewRelativeLayout layout, long remainingTime) {
        layout.remainingTime = remainingTime;
    }

    /**
     * Goes through setButtonEnabled so that callers set the enabled flag and the matching alpha
     * together.
     */
    static void applyButtonEnabled(CustomViewRelativeLayout layout, Button button, boolean isEnable) {
        layout.setButtonEnabled(button, isEnable);
    }

    /**
     * onAttachedToWindow method to register a series of action
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the receiver again and onDetachedFromWindow unregisters it, so
        // attach and detach must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pause");
        intentFilter.addAction("start");
        intentFilter.addAction("resume");
        intentFilter.addAction("stop");
        intentFilter.addAction("timeout");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // The child lookups happen here, so the buttons, ring and text stay null until the first
        // attach.
        startButton = findViewById(R.id.timer_start);
        pauseButton = findViewById(R.id.timer_pause);
        resetButton = findViewById(R.id.timer_btn_reset_card);
        ringView = findViewById(R.id.timer_start_ring_card);
        pauseText = findViewById(R.id.pause_timer);
        // The editor comes from the migrated timer preferences and is handed to the save task.
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, "timer");
        SharedPreferences.Editor editor = prefs.edit();
        // The handler and tasks are created once and reused on later attaches, so the Runnables
        // removed on hide are the same instances that were posted on show.
        if (handler == null) {
            handler = new Handler();
        }
        if (saveTask == null) {
            saveTask = new TimerTickRunnable(this, editor);
        }

        if (updateTask == null) {
            updateTask = new CustomViewTickRunnable(this);
        }
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig the config when device change mode
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a vertical fold screen in half-fold mode refreshes here; any other configuration
        // change leaves the card as it is.
        if (DeskUtils.isVerticalFoldScreen() && DeskUtils.isHalfFoldMode()) {
            // Any state other than 2 refreshes through the posted tasks.
            if (timerState != 2) {
                // run the refresh tasks now
                handler.post(saveTask);
                handler.post(updateTask);
            } else {
                //  set reset button is clicked
                setButtonEnabled(resetButton, true);
                //  set pause button is clicked
                pauseButton.setEnabled(true);
                pauseButton.setImageAlpha(255);
                // This is the elapsed fraction: with totalDuration 60000 and remainingTime 15000
                // it is 45000 / 60000 = 0.75. The float cast makes the division floating-point, so
                // a totalDuration of 0 gives NaN or infinity instead of throwing.
                ringView.setProgress((float) (totalDuration - remainingTime) / totalDuration);
                //  refresh the time display
                pauseText.setText(QuickTimingAppWidgetProvider.formatDuration(remainingTime, true));
                pauseText.setContentDescription(QuickTimingAppWidgetProvider.formatDescription(remainingTime, true));
            }
        }
    }
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow(); 
        context.unregisterReceiver(receiver);
    }

    /**
     * onWindowVisibilityChanged
     *
     * @param visibility visibility
     */
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When visible, the card resumes ticking or restores the state-2 display; when hidden,
        // both tasks stop, so nothing ticks off screen.
        if (visibility == View.VISIBLE) {
            if (timerState != 2) {
                // run the refresh tasks now
                handler.post(saveTask);
                handler.post(updateTask);
                //start time button is show
                startButton.setVisibility(VISIBLE);
                //pause time button is gone
                pauseButton.setVisibility(GONE);
            } else {
                //  set reset button is clicked
                setButtonEnabled(resetButton, true);
                //   set pause button is clicked
                pauseButton.setEnabled(true);
                pauseButton.setImageAlpha(255);
                //  refresh the progress ring and the time display
                ringView.setProgress((float) (totalDuration - remainingTime) / totalDuration);
                pauseText.setText(QuickTimingAppWidgetProvider.formatDuration(remainingTime, true));
                pauseText.setContentDescription(QuickTimingAppWidgetProvider.formatDescription(remainingTime, true));
            }
        } else {
            // removeCallbacks drops only pending posts of these exact Runnable instances, which is
            // why the tasks are kept across attaches.
            handler.removeCallbacks(saveTask);
            handler.removeCallbacks(updateTask);
            //start time button is gone
            startButton.setVisibility(GONE);
            //pause time button is show
            pauseButton.setVisibility(VISIBLE);
        }
    }

    /**
     * This method to set set reset button is clicked or not
     * @param resetView Reset timer card button
     * @param isEnable reset button state
     */
    private void setButtonEnabled(Button resetView, boolean isEnable) {
        resetView.setEnabled(isEnable);
        // An alpha of 0.3 greys out the disabled button, and enabling restores full opacity.
        resetView.setAlpha(isEnable ? 1.0F : 0.3F);
    }
}
