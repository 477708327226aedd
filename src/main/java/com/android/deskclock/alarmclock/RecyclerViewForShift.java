package com.android.deskclock.alarmclock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwtimepicker.widget.HwTimePicker;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import java.util.List;

import app.util3.Logger2;

/**
 * The days of a shift cycle as cards ("Day N", its time or rest). A card's switch makes the day
 * a working or a rest day; tapping a card opens a dialog to set that day's time (optionally for
 * every working day) or to make it a rest day. Every change is reported to the shift callback.
 */
public class RecyclerViewForShift extends HwRecyclerView {
    private static final String TAG = "RecyclerViewForShift";

    private final ShiftCardAdapter adapter;

    private AlarmRepeatPeriod repeatPeriod;

    private AlarmActionCallback shiftCallback;

    private final boolean cardEffectEnabled = true;

    private boolean shifting = true;

    /**
     * The day whose dialog is open, or -1.
     */
    private int editingPosition = -1;

    public RecyclerViewForShift(Context context) {
        this(context, null);
    }

    public RecyclerViewForShift(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShiftCardAdapter(this);
        // The alarm editor shows the days in its compact card layout.
        if (context instanceof SetAlarm) {
            adapter.setLayoutRes(R.layout.shift_item_for_set_alarm);
        }
        adapter.setShift(this);
        adapter.setClickable(shifting);
        setAdapter(adapter);
    }

    /**
     * The day's switch was flipped by the user.
     */
    public static void onShiftChanged(RecyclerViewForShift view) {
        if (view == null) {
            return;
        }
        // Rebinding shows "Rest" or the time; posted so it does not run inside the switch's
        // own callback.
        view.post(view.adapter::notifyDataSetChanged);
        view.notifyShiftChanged();
    }

    /**
     * The rest button of the day dialog: the day no longer rings.
     */
    public static void onShiftDialogClick(RecyclerViewForShift view) {
        List<AlarmRepeatPeriod.AlarmTime> times = view.getAlarmTimes();
        if (times != null && view.editingPosition >= 0 && view.editingPosition < times.size()) {
            times.get(view.editingPosition).mIsOpen = false;
            view.adapter.notifyDataSetChanged();
            view.notifyShiftChanged();
        }
        view.editingPosition = -1;
    }

    static boolean isCardEffectEnabled(RecyclerViewForShift view) {
        return view.cardEffectEnabled;
    }

    /**
     * OK of the day dialog: the day rings at the picked time; with the box ticked every working
     * day of the cycle does.
     */
    public static void handleDialogConfirm(RecyclerViewForShift view, HwCheckBox checkBox, View container) {
        HwTimePicker timePicker = findTimePicker(container);
        List<AlarmRepeatPeriod.AlarmTime> times = view.getAlarmTimes();
        int position = view.editingPosition;
        view.editingPosition = -1;
        if (timePicker == null || times == null) {
            Logger2.w(TAG, "handleDialogConfirm without picker or days");
            return;
        }
        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();
        if (position >= 0 && position < times.size()) {
            AlarmRepeatPeriod.AlarmTime time = times.get(position);
            time.mHour = hour;
            time.mMinute = minute;
            time.mIsOpen = true;
        }
        if (checkBox != null && checkBox.isChecked()) {
            for (AlarmRepeatPeriod.AlarmTime time : times) {
                if (time.mIsOpen) {
                    time.mHour = hour;
                    time.mMinute = minute;
                }
            }
        }
        view.adapter.notifyDataSetChanged();
        view.notifyShiftChanged();
    }

    private static HwTimePicker findTimePicker(View container) {
        if (container instanceof HwTimePicker) {
            return (HwTimePicker) container;
        }
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            for (int i = 0; i < group.getChildCount(); i++) {
                HwTimePicker found = findTimePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public final void setRepeatPeriod(AlarmRepeatPeriod period) {
        repeatPeriod = period;
        if (period != null) {
            adapter.setPeriod(period);
        }
    }

    public final void setShiftCallback(AlarmActionCallback callback) {
        shiftCallback = callback;
    }

    /**
     * While shifting, the days can be edited and today's day is marked.
     */
    public final void setShifting(boolean isShifting) {
        shifting = isShifting;
        adapter.setClickable(isShifting);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the dialog for the day at the position (0 is day 1).
     */
    public final void onItemClick(int position) {
        List<AlarmRepeatPeriod.AlarmTime> times = getAlarmTimes();
        if (!shifting || times == null || position < 0 || position >= times.size()) {
            return;
        }
        Context context = getContext();
        AlarmRepeatPeriod.AlarmTime time = times.get(position);
        editingPosition = position;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        HwTimePicker timePicker = new HwTimePicker(context);
        timePicker.setIs24HoursSystem(DateFormat.is24HourFormat(context));
        timePicker.setCurrentTime(time.mHour, time.mMinute);
        container.addView(timePicker);
        HwCheckBox applyToAll = new HwCheckBox(context);
        applyToAll.setText(R.string.sleep_plan_modify_confirm_apply_all);
        container.addView(applyToAll);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.num_day, position + 1))
                .setView(container)
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteClickListener(this, applyToAll, container))
                .setNeutralButton(R.string.rest, new DialogSwitchClickListener(this, 1))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private List<AlarmRepeatPeriod.AlarmTime> getAlarmTimes() {
        return repeatPeriod == null ? null : repeatPeriod.getAlarmTimes();
    }

    private void notifyShiftChanged() {
        if (shiftCallback != null) {
            shiftCallback.onAction();
        }
    }
}
