package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.android.outscreen.activity.OutsideScreenClockActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwfloatingactionbutton.widget.HwFloatingActionButton;

import app.outscreen.OutsideClockClickListener;
import app.util3.Logger2;

/**
 * Switches the alarm list between the normal alarms (rb_normal) and the prayer alarms
 * (rb_muslim): stores the choice, sets the controller's mode, shows or hides the prayer header,
 * points the floating button at "add alarm" or at the mosque map, and reloads the list. A cleared
 * check (id -1, when prayer mode is turned off) changes nothing.
 */
final class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MuslimAlarmController owner;

    TabCheckedChangeListener(MuslimAlarmController owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Context context = MuslimAlarmController.getContext(owner);
        if (context == null) {
            return;
        }
        boolean muslimTab;
        if (checkedId == R.id.rb_muslim) {
            muslimTab = true;
        } else if (checkedId == R.id.rb_normal) {
            muslimTab = false;
        } else {
            return;
        }
        Logger2.d("MuslimClock", "onCheckedChanged muslimTab = " + muslimTab);
        // The stored value is true for the normal tab, as initViews and bindView read it.
        MuslimUtils.saveBoolean(context, "muslim_layout_muslim_tab", !muslimTab);
        MuslimAlarmController.setMuslimMode(muslimTab ? 1 : 0);
        View header = MuslimAlarmController.getMuslimHeader(owner);
        if (header != null) {
            header.setVisibility(muslimTab ? View.VISIBLE : View.GONE);
        }
        if (muslimTab) {
            MuslimAlarmController.refreshButtonVisibility(owner);
            owner.refreshPrayerTime();
        } else {
            showAddButton(context);
        }
        if (MuslimAlarmController.getOutsideScreenFlag(owner)) {
            OutsideScreenClockActivity activity = MuslimAlarmController.getOutsideScreenActivity(owner);
            if (activity != null) {
                activity.setAlarmType(muslimTab ? 1 : 0);
                activity.startQuery();
            }
        } else if (MuslimAlarmController.getAlarmClock(owner) != null) {
            MuslimAlarmController.getAlarmClock(owner).startQuery();
        }
    }

    private void showAddButton(Context context) {
        LinearLayout buttonLayout = MuslimAlarmController.getButtonLayout(owner);
        if (buttonLayout != null) {
            buttonLayout.setVisibility(View.GONE);
        }
        HwFloatingActionButton fab = MuslimAlarmController.getFab(owner);
        if (fab == null) {
            return;
        }
        fab.setVisibility(View.VISIBLE);
        fab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_compose));
        fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.magic_accent)));
        if (MuslimAlarmController.getOutsideScreenFlag(owner)) {
            OutsideScreenClockActivity activity = MuslimAlarmController.getOutsideScreenActivity(owner);
            fab.setOnClickListener(activity == null ? null : new OutsideClockClickListener(activity));
        } else {
            fab.setOnClickListener(new AddAlarmClickListener2(this));
        }
    }
}
