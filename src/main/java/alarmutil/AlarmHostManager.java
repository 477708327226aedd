package alarmutil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.deskclock.DeskClockApplication;

import app.util3.Logger2;

/**
 * Keeps which alarm is ringing now and how far it got: state 1 firing, 2 snoozed, 3 ended (0
 * before any alarm rang). AlarmKlaxon sets the id when an alarm starts to ring. sendAction
 * broadcasts a ringing action ("com.hihonor.deskclock.postpone", "com.hihonor.deskclock.close")
 * with the alarm id to the app's own receivers; the send runs on the next main-loop turn, so
 * cancelAction can still drop it before it leaves.
 */
public final class AlarmHostManager {
    private static final String TAG = "AlarmHostManager";

    private static final String PERMISSION = "com.hihonor.deskclock.broadcast.permission";

    private static volatile AlarmHostManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private volatile int mCurrentAlarmId = -1;

    private volatile int mState;

    private AlarmHostManager() {
    }

    public static AlarmHostManager getInstance() {
        if (sInstance == null) {
            synchronized (AlarmHostManager.class) {
                if (sInstance == null) {
                    sInstance = new AlarmHostManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Id of the alarm that rang last, -1 before any alarm rang.
     */
    public int getCurrentAlarmId() {
        return mCurrentAlarmId;
    }

    public void setCurrentAlarmId(int alarmId) {
        Logger2.d(TAG, "setCurrentAlarmId " + alarmId);
        mCurrentAlarmId = alarmId;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        Logger2.d(TAG, "setState " + mState + " -> " + state);
        mState = state;
    }

    /**
     * Broadcasts the action for the current alarm ("alarm_id") inside this package.
     */
    public void sendAction(String action) {
        if (action == null) {
            return;
        }
        final int alarmId = mCurrentAlarmId;
        Logger2.i(TAG, "sendAction " + action + " id = " + alarmId);
        mHandler.postAtTime(() -> {
            Context context = DeskClockApplication.getInstance();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("alarm_id", alarmId);
            context.sendBroadcast(intent, PERMISSION);
        }, action.intern(), SystemClock.uptimeMillis());
    }

    /**
     * Drops a send of this action that has not left yet.
     */
    public void cancelAction(String action) {
        if (action == null) {
            return;
        }
        Logger2.i(TAG, "cancelAction " + action);
        mHandler.removeCallbacksAndMessages(action.intern());
    }
}
