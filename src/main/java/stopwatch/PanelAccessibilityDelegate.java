package stopwatch;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.deskclock.stopwatch.AnimationListView;
import com.android.deskclock.stopwatch.AnimationRelativeLayout;
import com.android.deskclock.stopwatch.CircleStopWatch;
import com.android.deskclock.stopwatch.StopwatchFormatter;
import com.android.deskclock.stopwatch.StopwatchService;
import com.hihonor.android.immersion.Vibetonz;
import com.hihonor.android.widget.ImageView;
import com.hihonor.deskclock.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import alarmclock.util.BaseClockFragment;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * The stopwatch tab (tab 2 of AlarmsMainActivity); its helper classes know the page by this name.
 * It shows the dial, the elapsed time and the current lap's time, and the laps, newest first, up to
 * SettingsUtils.MAX_LAPS. Start, pause, lap and reset change the stopwatch kept in the preferences
 * (SettingsUtils) and the page draws from there, ticking every 38 ms while running. When the page
 * stops with the stopwatch running or paused, StopwatchService takes over in the notification; its
 * buttons reach the page through the stopwatch_* broadcasts. The launcher shortcuts arrive as the
 * activity's intent (com.hihonor.intent.action.start, pause or resume for tab 2).
 */
public class PanelAccessibilityDelegate extends BaseClockFragment {
    private static final String TAG = "StopWatchPage";

    private static final long ANIMATION_DURATION = 300L;

    private SharedPreferences preferences;

    private CircleStopWatch stopwatchView;

    private TextView elapsedText;

    private TextView lapText;

    private View accessibilityView;

    private AnimationRelativeLayout listContainer;

    private AnimationListView lapListView;

    private ImageView marker;

    private View startButton;

    private View pauseButton;

    private View resetButton;

    private View lapButton;

    private LapAdapter lapAdapter;

    private final List<Lap> laps = new ArrayList<>();

    private Vibetonz vibrator;

    private long lastAnnounceTime;

    private int state;

    private long accumulatedTime;

    private long baseTime;

    private long lapAccumulatedTime;

    private long lapBaseTime;

    private final Runnable tickerTask = new StopwatchTicker(this);

    private StopwatchActionReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = SettingsUtils.getPreferences(getActivity());
        // Registered for the page's whole life, so the notification's buttons reach it while the
        // app is away.
        actionReceiver = new StopwatchActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("stopwatch_start");
        filter.addAction("stopwatch_pause");
        filter.addAction("stopwatch_lap");
        filter.addAction("stopwatch_close");
        getActivity().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.stopwatch_page, container, false);
        stopwatchView = root.findViewById(R.id.stopwatch_ring_view);
        elapsedText = root.findViewById(R.id.stopwatch_time);
        lapText = root.findViewById(R.id.stopwatch_lap_time);
        accessibilityView = root.findViewById(R.id.stopwatch_time_layout);
        listContainer = root.findViewById(R.id.stopwatch_list_layout);
        lapListView = root.findViewById(R.id.stopwatch_lap_list);
        marker = root.findViewById(R.id.stopwatch_list_marker);
        startButton = root.findViewById(R.id.stopwatch_start_tv_btn);
        pauseButton = root.findViewById(R.id.stopwatch_stop_tv_btn);
        resetButton = root.findViewById(R.id.stopwatch_reset_tv_btn);
        lapButton = root.findViewById(R.id.stopwatch_meter_times_tv_btn);

        stopwatchView.updateDialSize();
        stopwatchView.setSecondHandView(root.findViewById(R.id.secondhand));
        stopwatchView.setMinuteHandView(root.findViewById(R.id.secondhand_shadow));
        lapAdapter = new LapAdapter(this, getActivity());
        lapListView.setAdapter(lapAdapter);
        accessibilityView.setAccessibilityDelegate(new StopwatchAccessibilityDelegate(this));

        startButton.setOnClickListener(view -> onStartClicked());
        pauseButton.setOnClickListener(view -> onPauseClicked());
        lapButton.setOnClickListener(view -> onLapClicked());
        resetButton.setOnClickListener(view -> onResetClicked());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // The page shows the stopwatch itself again.
        activity.stopService(new Intent(activity, StopwatchService.class));
        loadState();
        stopwatchView.restoreState(preferences);
        listContainer.setVisibility(laps.isEmpty() ? View.GONE : View.VISIBLE);
        lapAdapter.notifyDataSetChanged();
        long now = SystemClock.elapsedRealtime();
        updateDisplay(now);
        updateButtons();
        if (state == SettingsUtils.STATE_RUNNING && !isHidden()) {
            startTicker();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handleShortcut(getActivity().getIntent());
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTicker(this);
        stopwatchView.saveState(preferences);
        Activity activity = getActivity();
        // Leaving the app hands a running or paused stopwatch to the notification.
        if (state != SettingsUtils.STATE_RESET && !activity.isChangingConfigurations()) {
            activity.startForegroundService(new Intent(activity, StopwatchService.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopTicker(this);
        } else if (state == SettingsUtils.STATE_RUNNING && isResumed()) {
            startTicker();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTicker(this);
        stopwatchView = null;
        listContainer = null;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    public View getFabAssistant(int type) {
        if (type == ASSISTANT_RESET) {
            return resetButton;
        }
        return type == ASSISTANT_TIMES ? lapButton : null;
    }

    @Override
    public boolean isFabAssistantClickable(int type, Context context) {
        View view = getFabAssistant(type);
        return view != null && view.getVisibility() == View.VISIBLE && view.isEnabled();
    }

    /**
     * The marker covers the lap list until the list has slid into place.
     */
    final ImageView getMarker() {
        return marker;
    }

    /**
     * A launcher shortcut for tab 2 starts, pauses or resumes the stopwatch once.
     */
    private void handleShortcut(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("is_quickaction_type", false)
                || intent.getIntExtra("deskclock.select.tab", -1) != 2) {
            return;
        }
        intent.removeExtra("is_quickaction_type");
        String action = intent.getAction();
        Logger2.d(TAG, "handleShortcut: " + action);
        if ("com.hihonor.intent.action.pause".equals(action)) {
            if (state == SettingsUtils.STATE_RUNNING) {
                onPauseClicked();
            }
        } else if ("com.hihonor.intent.action.start".equals(action)
                || "com.hihonor.intent.action.resume".equals(action)) {
            if (state != SettingsUtils.STATE_RUNNING) {
                onStartClicked();
            }
        }
    }

    private void onStartClicked() {
        long now = SystemClock.elapsedRealtime();
        SettingsUtils.start(preferences, now);
        performFeedback(startButton);
        startStopwatch(this, now);
    }

    private void onPauseClicked() {
        long now = SystemClock.elapsedRealtime();
        SettingsUtils.pause(preferences, now);
        performFeedback(pauseButton);
        pauseStopwatch(this, now);
    }

    private void onLapClicked() {
        long now = SystemClock.elapsedRealtime();
        if (SettingsUtils.lap(preferences, now)) {
            performFeedback(lapButton);
            recordLap(this, now);
        }
    }

    private void onResetClicked() {
        performFeedback(resetButton);
        resetState(this);
        closePage(this);
    }

    private void performFeedback(View view) {
        if (vibrator != null && view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * Reads the stored stopwatch: its state, the times that the ticker counts from, and the laps
     * (each lap's time is its total less the total before it).
     */
    private void loadState() {
        state = preferences.getInt("sw_state", SettingsUtils.STATE_RESET);
        accumulatedTime = preferences.getLong("sw_accum_time", 0L);
        baseTime = preferences.getLong("sw_start_time", 0L);
        lapAccumulatedTime = preferences.getLong("sw_accum_interval_time", 0L);
        lapBaseTime = preferences.getLong("sw_min_time", 0L);
        laps.clear();
        int lapCount = preferences.getInt("sw_lap_num", 0);
        long previousTotal = 0L;
        for (int i = 0; i < lapCount; i++) {
            long total = preferences.getLong("sw_lap_time_" + i, previousTotal);
            laps.add(0, new Lap(total - previousTotal, total));
            previousTotal = total;
        }
    }

    /**
     * Shows the elapsed and lap times at the given elapsedRealtime.
     */
    private void updateDisplay(long now) {
        boolean running = state == SettingsUtils.STATE_RUNNING;
        long total = accumulatedTime + (running ? now - baseTime : 0L);
        long lapTime = lapAccumulatedTime + (running ? now - lapBaseTime : 0L);
        stopwatchView.setTotalTime(total);
        stopwatchView.setIntervalTime(lapTime);
        elapsedText.setText(StopwatchFormatter.formatTime(total, false));
        lapText.setText(StopwatchFormatter.formatTime(lapTime, false));
        lapText.setVisibility(laps.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Start while reset or paused, pause while running; lap while running, reset while paused.
     */
    private void updateButtons() {
        boolean running = state == SettingsUtils.STATE_RUNNING;
        startButton.setVisibility(running ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(running ? View.VISIBLE : View.GONE);
        lapButton.setVisibility(running ? View.VISIBLE : View.GONE);
        lapButton.setEnabled(laps.size() < SettingsUtils.MAX_LAPS);
        resetButton.setVisibility(running ? View.GONE : View.VISIBLE);
        resetButton.setEnabled(state == SettingsUtils.STATE_PAUSED);
    }

    private void startTicker() {
        stopwatchView.removeCallbacks(tickerTask);
        stopwatchView.post(tickerTask);
    }

    /**
     * The first lap brings the list in: it slides down from behind the marker while its top margin
     * closes up, the dial's hands holding still meanwhile.
     */
    private void showLapList() {
        listContainer.setVisibility(View.VISIBLE);
        marker.setVisibility(View.VISIBLE);
        ListSlideAnimation slideAnimation = new ListSlideAnimation();
        slideAnimation.bindMarkView(new WeakReference<>(this));
        slideAnimation.setDuration(ANIMATION_DURATION);
        listContainer.startAnimation(slideAnimation);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin + DeskUtils.dpToPx(getContext(), 48),
                params.topMargin);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new TopMarginUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        stopwatchView.setAnimating(true);
        animator.start();
    }

    static CircleStopWatch getStopwatchView(PanelAccessibilityDelegate page) {
        return page.stopwatchView;
    }

    static List<Lap> getLaps(PanelAccessibilityDelegate page) {
        return page.laps;
    }

    static void setVibrator(PanelAccessibilityDelegate page, Vibetonz vibrator) {
        page.vibrator = vibrator;
    }

    static TextView getElapsedText(PanelAccessibilityDelegate page) {
        return page.elapsedText;
    }

    static TextView getLapText(PanelAccessibilityDelegate page) {
        return page.lapText;
    }

    static View getAccessibilityView(PanelAccessibilityDelegate page) {
        return page.accessibilityView;
    }

    static View getListContainer(PanelAccessibilityDelegate page) {
        return page.listContainer;
    }

    static long getLastAnnounceTime(PanelAccessibilityDelegate page) {
        return page.lastAnnounceTime;
    }

    static void setLastAnnounceTime(PanelAccessibilityDelegate page, long time) {
        page.lastAnnounceTime = time;
    }

    /**
     * Resets the stopwatch: the stored one is cleared and the hands run back to zero.
     */
    static void resetState(PanelAccessibilityDelegate page) {
        stopTicker(page);
        SettingsUtils.reset(page.preferences);
        page.loadState();
        if (page.stopwatchView == null) {
            return;
        }
        page.stopwatchView.animateRotation();
        page.lapAdapter.notifyDataSetChanged();
        page.updateDisplay(SystemClock.elapsedRealtime());
        page.updateButtons();
    }

    /**
     * Closes the lap list, as after a reset.
     */
    static void closePage(PanelAccessibilityDelegate page) {
        if (page.listContainer == null) {
            return;
        }
        page.listContainer.clearAnimation();
        page.listContainer.setVisibility(View.GONE);
        page.lastAnnounceTime = 0L;
    }

    /**
     * The stored stopwatch was paused at the given elapsedRealtime: the time stands still there.
     */
    static void pauseStopwatch(PanelAccessibilityDelegate page, long pauseTime) {
        stopTicker(page);
        page.loadState();
        if (page.stopwatchView == null) {
            return;
        }
        page.stopwatchView.pause();
        page.stopwatchView.saveStatusType(page.preferences);
        page.updateDisplay(pauseTime);
        page.updateButtons();
    }

    /**
     * The stored stopwatch was started or resumed at the given elapsedRealtime: the page ticks.
     */
    static void startStopwatch(PanelAccessibilityDelegate page, long startTime) {
        page.loadState();
        if (page.stopwatchView == null) {
            return;
        }
        page.stopwatchView.start();
        page.stopwatchView.saveStatusType(page.preferences);
        page.updateDisplay(startTime);
        page.updateButtons();
        if (page.isResumed() && !page.isHidden()) {
            page.startTicker();
        }
    }

    /**
     * A lap was taken at the given elapsedRealtime: it heads the list, which the first lap brings in.
     */
    static void recordLap(PanelAccessibilityDelegate page, long lapTime) {
        page.loadState();
        if (page.stopwatchView == null) {
            return;
        }
        page.lapAdapter.notifyDataSetChanged();
        page.updateDisplay(lapTime);
        page.updateButtons();
        if (page.laps.size() == 1 && page.isResumed()) {
            page.showLapList();
        } else {
            page.listContainer.setVisibility(page.laps.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The running total (elapsedRealtime based) is this plus the time since getBaseTime.
     */
    static long getAccumulatedTime(PanelAccessibilityDelegate page) {
        return page.accumulatedTime;
    }

    static long getBaseTime(PanelAccessibilityDelegate page) {
        return page.baseTime;
    }

    static long getLapAccumulatedTime(PanelAccessibilityDelegate page) {
        return page.lapAccumulatedTime;
    }

    static long getLapBaseTime(PanelAccessibilityDelegate page) {
        return page.lapBaseTime;
    }

    static void stopTicker(PanelAccessibilityDelegate page) {
        if (page.stopwatchView != null) {
            page.stopwatchView.removeCallbacks(page.tickerTask);
        }
    }

    static Runnable getTickerTask(PanelAccessibilityDelegate page) {
        return page.tickerTask;
    }
}
