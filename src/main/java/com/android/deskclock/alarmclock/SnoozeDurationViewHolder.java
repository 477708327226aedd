/*
 * Holds one snooze-duration list row and switches it between a number with its unit and a
 * custom-duration label, chosen by the unit of the FormattedNumber it is bound to.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 贪睡时长里面的ViewHolder.
 */
public final class SnoozeDurationViewHolder extends RecyclerView.ViewHolder {

    private HwTextView customSnoozeView;

    private HwTextView snoozeDurationView;

    private HwTextView snoozeDurationUnitView;

    public SnoozeDurationViewHolder(@NonNull View itemView) {
        super(itemView);
        LinearLayout durationBackgroundView =
                itemView.findViewById(R.id.snooze_duration_background);
        snoozeDurationView = itemView.findViewById(R.id.snooze_duration);
        snoozeDurationUnitView = itemView.findViewById(R.id.snooze_duration_unit);
        customSnoozeView = itemView.findViewById(R.id.custom_snooze_duration);
    }

    /**
     * Static accessor so code holding only the holder can reach the custom label.
     */
    static HwTextView getCustomSnoozeView(SnoozeDurationViewHolder holder) {
        return holder.customSnoozeView;
    }

    public final void bind(FormattedNumber item) {
        String itemText = item.getText();
        this.snoozeDurationView.setText(itemText);
        // Unit ordinal 1 shows only the custom label and ordinal 0 shows the number with its unit.
        // Other ordinals keep whatever visibility a recycled row last had, and the text is set
        // even when hidden.
        switch (FormattedNumber.unitOf(item).ordinal()) {
            case 1:
                snoozeDurationView.setVisibility(View.GONE);
                snoozeDurationUnitView.setVisibility(View.GONE);
                customSnoozeView.setVisibility(View.VISIBLE);
                break;
            case 0:
                snoozeDurationView.setVisibility(View.VISIBLE);
                snoozeDurationUnitView.setVisibility(View.VISIBLE);
                customSnoozeView.setVisibility(View.GONE);
                break;
            default:
        }
    }
}
