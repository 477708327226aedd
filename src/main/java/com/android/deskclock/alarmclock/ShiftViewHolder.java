/*
 * Renders one day of a repeating shift cycle as a list row and reports changes to that day back to
 * the owning RecyclerViewForShift. The row's date is startMillis moved forward by dayNumber minus
 * one days. setData, setActive and setStartMillis each store their value and then redraw through
 * refreshViews, so the row is fully correct only after all three have been called. refreshViews
 * and onOpenChanged share the ignoreCheckChange flag, which keeps switch changes made by
 * refreshViews from being reported as shift changes.
 */
package com.android.deskclock.alarmclock;

import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.widget.HwTextView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;

import java.util.Calendar;

public final class ShiftViewHolder extends RecyclerView.ViewHolder {

    /**
     * The day number of the current shift item, starting at 1.
     */
    private int dayNumber;

    /**
     * the start day of the calendar
     */
    private long startMillis;

    /**
     * Whether the shift is active.
     */
    private boolean active;

    /**
     * False while the switch is set programmatically, so that change is not forwarded.
     */
    private boolean ignoreCheckChange;

    /**
     * The layout ID.
     */
    private int layoutId;

    private HwTextView dayView;

    private HwTextView timeView;

    private HwTextView dateView;

    private HwSwitch enableSwitch;

    /**
     * Starts non-null so the constructor's refresh can format a time before setData supplies the
     * real value.
     */
    private AlarmRepeatPeriod.AlarmTime alarmTime = new AlarmRepeatPeriod.AlarmTime();

    /**
     * Any of the looked-up views may be absent in a given layout. The first refresh skips colours
     * and shows day 0, because dayNumber is not set yet.
     */
    public ShiftViewHolder(@NonNull final View itemView, final int layoutId) {
        super(itemView);
        dayView = itemView.findViewById(R.id.date);
        timeView = itemView.findViewById(R.id.time);
        dateView = itemView.findViewById(R.id.date_text);
        enableSwitch = itemView.findViewById(R.id.enable_state);
        this.layoutId = layoutId;
        refreshViews(false);
    }

    /**
     * Only the year and day of year are compared, so the time of day in startMillis does not
     * matter. With dayNumber 3, the row's date is startMillis plus two calendar days.
     */
    private boolean isToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        calendar.add(Calendar.DATE, dayNumber - 1);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The incoming index is zero-based and is stored one-based, so position 0 becomes day 1.
     * forwardDayToShift subtracts the one again.
     */
    public final void setData(final int dayNumber, final AlarmRepeatPeriod.AlarmTime alarmTime) {
        this.dayNumber = dayNumber + 1;
        this.alarmTime = alarmTime;
        refreshViews(true);
    }

    /**
     * The flag is set before the null check, so it is reset even when the row has no switch. While
     * it is set, the next checked change is forwarded.
     */
    public final void setShiftListener(final RecyclerViewForShift shift) {
        ignoreCheckChange = true;
        if (enableSwitch == null) {
            return;
        }
        enableSwitch.setOnCheckedChangeListener(new AlarmCheckedChangeListener2(this, shift));
    }

    public final void setActive(final boolean active) {
        this.active = active;
        refreshViews(true);
    }

    public final void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
        refreshViews(true);
    }

    /**
     * To refresh items views.
     * @param showAll Whether to also update the text colors.
     */
    public final void refreshViews(boolean showAll) {
        HwTextView hwTextViewDay = dayView;
        HwTextView hwTextViewDate = dateView;
        HwTextView hwTextViewTime = timeView;
        if (showAll) {
            // The blue highlight marks today's row only while the shift is active. Otherwise the
            // day and time use the primary colour and the date uses the secondary one.
            if (active && isToday()) {
                setTextColorSafe(hwTextViewDay, DeskClockApplication.getInstance()
                        .getColor(R.color.magic_functional_blue));
                setTextColorSafe(hwTextViewTime, DeskClockApplication.getInstance()
                        .getColor(R.color.magic_functional_blue));
                setTextColorSafe(hwTextViewDate, DeskClockApplication.getInstance()
                        .getColor(R.color.magic_functional_blue));
            } else {
                setTextColorSafe(hwTextViewDay, DeskClockApplication.getInstance()
                        .getColor(R.color.magic_color_primary));
                setTextColorSafe(hwTextViewTime, DeskClockApplication.getInstance()
                        .getColor(R.color.magic_color_primary));
                setTextColorSafe(hwTextViewDate, DeskClockApplication.getInstance()
                        .getColor(R.color.magic_color_secondary));
            }
        }
        hwTextViewDay.setText(DeskClockApplication.getInstance()
                .getString(R.string.num_day, dayNumber));
        // Only the alarm-setting layout changes the text size: 22 for a time and 20 for the rest
        // label.
        if (layoutId == R.layout.shift_item_for_set_alarm) {
            // An active day whose alarm is off shows the rest label instead of its time. An
            // inactive shift always shows the stored time.
            if (active) {
                if (alarmTime != null && alarmTime.mIsOpen) {
                    hwTextViewTime.setText(String.format(
                            "%02d:%02d", alarmTime.mHour, alarmTime.mMinute));
                    hwTextViewTime.setTextSize(22);
                } else {
                    hwTextViewTime.setText(R.string.rest);
                    hwTextViewTime.setTextSize(20);
                }
            } else {
                hwTextViewTime.setText(String.format("%02d:%02d", alarmTime.mHour, alarmTime.mMinute));
                hwTextViewTime.setTextSize(22);
            }
        } else {
            if (!active) {
                hwTextViewTime.setText(String.format("%02d:%02d", alarmTime.mHour, alarmTime.mMinute));
            } else if (alarmTime != null && alarmTime.mIsOpen) {
                hwTextViewTime.setText(String.format("%02d:%02d", alarmTime.mHour, alarmTime.mMinute));
            } else {
                hwTextViewTime.setText(R.string.rest);
            }
        }

        if (hwTextViewDate != null) {
            // Today's row shows a localized today label. Other days show the month and day without
            // the year.
            String date = "";
            if (isToday()) {
                date = DeskClockApplication.getInstance().getString(R.string.today);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startMillis);
                calendar.add(Calendar.DATE, dayNumber - 1);
                date = DateUtils.formatDateTime(DeskClockApplication.getInstance(), calendar.getTimeInMillis(),
                        DateUtils.FORMAT_NO_YEAR);
            }
            hwTextViewDate.setText(date);
        }

        if (enableSwitch != null) {
            // Cleared before a setChecked that changes the state, so the listener call it triggers
            // is treated as programmatic and not reported as a shift change. An unchanged state
            // triggers no call, so the flag stays set for the next user toggle.
            ignoreCheckChange = enableSwitch.isChecked() == alarmTime.mIsOpen;
            enableSwitch.setChecked(alarmTime.mIsOpen);
        }
    }

    /**
     * Leaves rows whose layout lacks the given view untouched.
     */
    private static void setTextColorSafe(HwTextView textView, int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }

    /**
     * Turns the one-based day back into a zero-based index. Does nothing when there is no shift.
     */
    public static void forwardDayToShift(ShiftViewHolder holder, RecyclerViewForShift shift) {
        if (shift == null) {
            return;
        }
        shift.onItemClick(holder.dayNumber - 1);
    }

    /**
     * The new state is always written into the AlarmTime passed to setData, so its owner sees it.
     * A clear flag means the change came from refreshViews: it is swallowed and the flag is set
     * again. Otherwise onShiftChanged is called.
     */
    public static void onOpenChanged(ShiftViewHolder holder, RecyclerViewForShift shift, boolean checked) {
        holder.alarmTime.mIsOpen = checked;
        if (!holder.ignoreCheckChange) {
            holder.ignoreCheckChange = true;
        } else {
            RecyclerViewForShift.onShiftChanged(shift);
        }
    }
}
