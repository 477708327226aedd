/*
 * RecyclerView holder for a snooze time row. bind writes the item's text and, based on the mode's
 * enum ordinal, shows either the plain number view or the custom entry view.
 */
package com.android.deskclock.alarmclock;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public final class SnoozeTimesViewHolder extends RecyclerView.ViewHolder {
    private HwTextView snoozeTimesView;
    private HwTextView customSnoozeTimesView;

    public SnoozeTimesViewHolder(@NonNull View view) {
        super(view);
        final LinearLayout snoozeTimesBackground =
                view.findViewById(R.id.snooze_times_background);
        this.snoozeTimesView =
                view.findViewById(R.id.snooze_times);
        this.customSnoozeTimesView =
                view.findViewById(R.id.custom_snooze_times);
    }

    public final void bind(SnoozeTimeItem item) {
        // The text is set even when the mode then hides this view.
        this.snoozeTimesView.setText(item.getText());
        int ordinal = SnoozeTimeItem.modeOf(item).ordinal();
        // Ordinal 0 shows the number and hides the custom view, and ordinal 1 does the reverse.
        // Any other ordinal leaves visibility as it was from this recycled holder's previous
        // binding.
        if (ordinal != 0) {
            if (ordinal == 1) {
                this.snoozeTimesView.setVisibility(View.GONE);
                this.customSnoozeTimesView.setVisibility(View.VISIBLE);
            }
        } else {
            this.snoozeTimesView.setVisibility(View.VISIBLE);
            this.customSnoozeTimesView.setVisibility(View.GONE);
        }
    }

    /**
     * Package-level static access to the custom snooze view.
     */
    static HwTextView customSnoozeTimesOf(SnoozeTimesViewHolder holder) {
        return holder.customSnoozeTimesView;
    }
}
