/*
 * Serves as dialog callback, select-dialog callback and playback listener at once; the method
 * called decides how the owner is cast. confirm() validates the SetAlarm repeat choice, cancel()
 * closes SetAlarm for type 1, and playback states drive the LockAlarmFullActivity GL overlay.
 * confirm(int) stores a ring-times value on the Muslim alarm. The other confirm overloads and
 * dismiss do nothing.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.hihonor.deskclock.R;
import com.hihonor.mcs.media.player.AVPlayer;

import java.util.List;

import json.ReportData;

import app.util3.AlarmReporter;
import app.util3.DialogCallback;
import app.util3.Logger2;

/**
 * 多个回调接口的统一实现类，根据 owner 的类型分别处理确认、取消、关闭和播放状态变更。
 * <p>
 * 支持以下接口：
 * <li>DialogCallback：对话框回调。</li>
 * <li>AlarmSetDialogManager.SelectDialogCallBack：选择对话框回调。</li>
 * <li>OnPlaybackStateChangedListener：播放状态变更监听。</li>
 * </p>
 */
final class MultiChoiceDialogCallback implements AVPlayer.OnPlaybackStateChangedListener,
        DialogCallback, AlarmSetDialogManager.SelectDialogCallBack {

    /**
     * Only cancel() reads type; the other callbacks behave the same whatever its value.
     */
    public final int type;

    /**
     * The owner type depends on the method. SetAlarm is used for confirm() and cancel(),
     * LockAlarmFullActivity for playback changes, and SetMuslimAlarmRingFragment for confirm(int). A
     * mismatch throws ClassCastException.
     */
    final Object owner;

    public MultiChoiceDialogCallback(int type, Object object) {
        this.type = type;
        this.owner = object;
    }

    @Override
    public void confirm() {
        SetAlarm setAlarm = (SetAlarm) owner;
        // A valid repeat reports event 19, adds the repeat-type report only when SetAlarm holds an
        // alarm, drops label focus and applies the choice. An invalid one only shows a toast and
        // changes nothing.
        if (SetAlarm.isRepeatValid(setAlarm)) {
            AlarmReporter.reportEmpty(19, setAlarm);
            if (SetAlarm.getAlarm(setAlarm) != null) {
                AlarmReporter.reportIntField(setAlarm, 22, "REPEAT",
                        setAlarm.getDaysOfWeekType());
            }
            if (SetAlarm.getLabelEditText(setAlarm) != null) {
                SetAlarm.getLabelEditText(setAlarm).clearFocus();
            }
            SetAlarm.onRepeatConfirmed(setAlarm);

        } else {
            // Repeat mode 1 gets the shift-specific message; every other mode gets the date-limit
            // message.
            if (SetAlarm.getRepeatMode(setAlarm) == 1) {
                Toast.makeText(setAlarm.getApplicationContext(),
                        setAlarm.getString(R.string.shift_repeat_toast_and_one),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(setAlarm.getApplicationContext(),
                        R.string.overflow_date_limit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void confirm(SparseBooleanArray sparseBooleanArray) {
        // 不需要重写
    }

    @Override
    public void confirm(String label, List reminderTimeList, int index) {

    }

    @Override
    public void cancel() {
        // For any type other than 1 the cancel does nothing and the owner is never cast, so any
        // owner type is fine here.
        if (type != 1) {
            return;
        }

        SetAlarm setAlarm = (SetAlarm) owner;
        SetAlarm.onEditCanceled(setAlarm);
        setAlarm.setResult(Activity.RESULT_CANCELED);
        setAlarm.finish();
    }

    @Override
    public void confirm(String label) {
        // 不需要重写
    }

    @Override
    public void dismiss() {
        // 不需要重写
    }

    private void reset() {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Logger2.d("LockAlarmFullActivity", "onPlaybackStateChanged state: " + state);
        LockAlarmFullActivity activity = (LockAlarmFullActivity) owner;
        // State 7 only requests another frame. State 3 first switches the overlay to on-demand
        // rendering and shows it, sizes the surface, then draws; other states are only logged.
        if (state == 7) {
            LockAlarmFullActivity.getRenderController(activity).startRender();
        } else if (state == 3) {
            LockAlarmFullActivity.getRenderController(activity).prepareRender();
            activity.setSurfaceViewParam();
            LockAlarmFullActivity.getRenderController(activity).startRender();
        } else {
            Logger2.d("LockAlarmFullActivity", "onPlaybackStateChanged other");
        }
    }

    @Override
    public void confirm(int position) {
        int ringTimeType;
        // Positions 0, 1 and 2 map to ring times 1, 2 and 3; any other position, negatives
        // included, falls back to 1. For example, position 1 stores 2.
        switch (position) {
            case 0:
                ringTimeType = 1;
                break;
            case 1:
                ringTimeType = 2;
                break;
            case 2:
                ringTimeType = 3;
                break;
            default:
                ringTimeType = 1;
                break;
        }
        SetMuslimAlarmRingFragment advanceRemindHelper = (SetMuslimAlarmRingFragment) owner;
        SetMuslimAlarmRingFragment.getAlarm(advanceRemindHelper).setRingTimes(ringTimeType);
        ReportData reportData = new ReportData();
        reportData.putString("muslimlable",
                SetMuslimAlarmRingFragment.getAlarm(advanceRemindHelper).getLabel());
        reportData.putInt("muslimringtimes",
                ringTimeType);
        // 上报响铃次数变更事件。
        AlarmReporter.report(advanceRemindHelper.getContext(),
                1050011, reportData);
        // The detail text and the database are updated after setRingTimes, so both see the new
        // value; the database write uses the host activity.
        SetMuslimAlarmRingFragment.updateRingTimesDetail(advanceRemindHelper, ringTimeType);
        SetMuslimAlarmRingFragment.getAlarm(advanceRemindHelper).
                updateDatabase(SetMuslimAlarmRingFragment.getHostActivity(advanceRemindHelper));
    }
}
