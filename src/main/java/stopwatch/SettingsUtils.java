package stopwatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.deskclock.DeskClockApplication;

import app.util3.DeskUtils;

/**
 * The stopwatch as kept in the default preferences, which the stopwatch page, StopwatchService and
 * the launcher shortcuts share. sw_state is 0 reset, 1 running, 2 paused. The elapsed time is
 * sw_accum_time, plus the time since sw_start_time while running; the current lap's time is
 * sw_accum_interval_time, plus the time since sw_min_time while running (both elapsedRealtime).
 * Each lap is kept as the total time at which it was taken, sw_lap_time_0 the first of sw_lap_num.
 */
public final class SettingsUtils {
    public static final int STATE_RESET = 0;

    public static final int STATE_RUNNING = 1;

    public static final int STATE_PAUSED = 2;

    /**
     * Laps are numbered with two digits.
     */
    public static final int MAX_LAPS = 99;

    private SettingsUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return DeskUtils.getDefaultPreferences(context);
    }

    /**
     * What the stopwatch notification shows: the stored state, 0 (nothing) when reset.
     */
    public static int getDisplayMode() {
        return getPreferences(DeskClockApplication.getInstance()).getInt("sw_state", STATE_RESET);
    }

    public static boolean isStopwatchRunning() {
        return getDisplayMode() == STATE_RUNNING;
    }

    /**
     * Starts or resumes at the given elapsedRealtime; a running stopwatch is left as it is.
     */
    public static void start(SharedPreferences preferences, long now) {
        if (preferences.getInt("sw_state", STATE_RESET) == STATE_RUNNING) {
            return;
        }
        preferences.edit()
                .putLong("sw_start_time", now)
                .putLong("sw_min_time", now)
                .putInt("sw_state", STATE_RUNNING)
                .apply();
    }

    /**
     * Pauses at the given elapsedRealtime, keeping the time run so far.
     */
    public static void pause(SharedPreferences preferences, long now) {
        if (preferences.getInt("sw_state", STATE_RESET) != STATE_RUNNING) {
            return;
        }
        long accumulated = preferences.getLong("sw_accum_time", 0L)
                + now - preferences.getLong("sw_start_time", now);
        long lapAccumulated = preferences.getLong("sw_accum_interval_time", 0L)
                + now - preferences.getLong("sw_min_time", now);
        preferences.edit()
                .putLong("sw_accum_time", accumulated)
                .putLong("sw_accum_interval_time", lapAccumulated)
                .putInt("sw_state", STATE_PAUSED)
                .apply();
    }

    /**
     * Takes a lap of a running stopwatch at the given elapsedRealtime and starts the next one; false
     * when not running or at the lap limit.
     */
    public static boolean lap(SharedPreferences preferences, long now) {
        int lapCount = preferences.getInt("sw_lap_num", 0);
        if (preferences.getInt("sw_state", STATE_RESET) != STATE_RUNNING || lapCount >= MAX_LAPS) {
            return false;
        }
        long total = preferences.getLong("sw_accum_time", 0L) + now - preferences.getLong("sw_start_time", now);
        preferences.edit()
                .putLong("sw_lap_time_" + lapCount, total)
                .putInt("sw_lap_num", lapCount + 1)
                .putLong("sw_accum_interval_time", 0L)
                .putLong("sw_min_time", now)
                .apply();
        return true;
    }

    public static void reset(SharedPreferences preferences) {
        DeskUtils.clearStopwatchPreferences(preferences);
    }

    /**
     * The elapsed time at the given elapsedRealtime.
     */
    public static long getElapsedTime(SharedPreferences preferences, long now) {
        long accumulated = preferences.getLong("sw_accum_time", 0L);
        if (preferences.getInt("sw_state", STATE_RESET) == STATE_RUNNING) {
            accumulated += now - preferences.getLong("sw_start_time", now);
        }
        return accumulated;
    }
}
