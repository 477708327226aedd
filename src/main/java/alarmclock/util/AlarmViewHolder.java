/*
 * Holds references to the child views of one alarm row in a RecyclerView list, so binding code can
 * reach them without repeated lookups. The constructor only passes the row view to
 * RecyclerView.ViewHolder, so every field stays null until its setter is called. Code that creates
 * the holder must find each child view and store it before any getter is used. Getters and setters
 * do no checks, and a setter can replace a reference at any time.
 */
package alarmclock.util;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DigitalClock;
import com.android.deskclock.alarmclock.DayOfWeekLayout;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

/**
 *  alarm adapter view holder.
 *
 */
public final class AlarmViewHolder extends RecyclerView.ViewHolder {
    private HwSwitch alarmSwitch;
    private RelativeLayout contentLayout;
    private HwCheckBox checkBox;
    private DayOfWeekLayout dayOfWeekLayout;
    private DigitalClock digitalClock;
    private View divider;
    private RelativeLayout headerLayout;
    private HnSwipeLayout swipeLayout;

    /**
     * itemView is the inflated row root; the holder does not look up any of its children itself.
     */
    public AlarmViewHolder(View itemView) {
        super(itemView);
    }

    public HwSwitch getAlarmSwitch() {
        return alarmSwitch;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public HwCheckBox getCheckBox() {
        return checkBox;
    }

    public DayOfWeekLayout getDayOfWeekLayout() {
        return dayOfWeekLayout;
    }

    public DigitalClock getDigitalClock() {
        return digitalClock;
    }

    public View getDivider() {
        return divider;
    }

    public HnSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Stores the given switch as is; a null is accepted and later returned by getAlarmSwitch.
     */
    public void setAlarmSwitch(HwSwitch alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public void setContentLayout(RelativeLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    public void setCheckBox(HwCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setDayOfWeekLayout(DayOfWeekLayout dayOfWeekLayout) {
        this.dayOfWeekLayout = dayOfWeekLayout;
    }

    public void setDigitalClock(DigitalClock digitalClock) {
        this.digitalClock = digitalClock;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public void setSwipeLayout(HnSwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public void setHeaderLayout(RelativeLayout headerLayout) {
        this.headerLayout = headerLayout;
    }
}
