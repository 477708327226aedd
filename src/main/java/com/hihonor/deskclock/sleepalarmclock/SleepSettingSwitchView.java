/*
 * Row view pairing a title with a switch, inflated from its own layout, that mirrors the switch
 * state into the edit activity's alarm timer view and wake-up alarm flag. The activity is reached
 * by casting the bridge to PlanEditBridge, so setBridge must receive that type. Until setBridge is
 * called, toggling and setSwitchChecked only move the switch itself. If any of the three expected
 * child views is missing, no change listener is attached.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import miretia.SleepSettingBridge;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class SleepSettingSwitchView extends FrameLayout {
    private HwTextView titleText;

    private HwSwitch switchWidget;

    private SleepSettingBridge bridge;

    public SleepSettingSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepSettingSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        View layout = LayoutInflater.from(context)
                .inflate(R.layout.layout_sleep_setting_switch_item, this, true);
        this.switchWidget = layout.findViewById(R.id.choose_switch);
        this.titleText = layout.findViewById(R.id.hw_title);
        // query hw view
        HwTextView hwDesc = layout.findViewById(R.id.hw_desc);
        // hwDesc is only checked for presence and never stored. A missing child skips listener
        // wiring even though the title and switch fields may already be set.
        if (switchWidget == null || titleText == null || hwDesc == null) {
            return;
        }

        this.switchWidget.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    public void onSwitchChanged(CompoundButton view, boolean isChecked) {
        if (bridge == null) {
            return;
        }
        SleepPlanEditActivity activity = (SleepPlanEditActivity) ((PlanEditBridge) bridge).activity;
        SleepPlanEditActivity.getAlarmTimerView(activity).updateAlarmState(isChecked);
        SleepPlanEditActivity.setWakeUpAlarmEnabled(activity, isChecked);
    }

    /**
     * setChecked fires the change listener only when the state flips, so the activity is then
     * updated there and again below. When the state is unchanged, only the explicit update below
     * runs.
     */
    public final void setSwitchChecked(boolean isChecked) {
        if (switchWidget != null) {
            this.switchWidget.setChecked(isChecked);
        }
        if (bridge == null) {
            return;
        }
        SleepPlanEditActivity activity = (SleepPlanEditActivity) ((PlanEditBridge) bridge).activity;
        SleepPlanEditActivity.getAlarmTimerView(activity).updateAlarmState(isChecked);
        SleepPlanEditActivity.setWakeUpAlarmEnabled(activity, isChecked);
    }

    public final void setBridge(SleepSettingBridge clickListener) {
        this.bridge = clickListener;
    }

    public final void setTitleText(String title) {
        if (titleText != null) {
            // set title
            titleText.setText(title);
        }
    }
}
