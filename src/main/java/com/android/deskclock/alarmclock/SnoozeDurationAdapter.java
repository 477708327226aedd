package com.android.deskclock.alarmclock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;

import java.util.ArrayList;

/**
 * Lists the snooze durations in minutes, with a last entry that stands for a custom duration. A
 * click selects the entry and hands it to SetAlarm.
 */
public final class SnoozeDurationAdapter extends RecyclerView.Adapter<SnoozeDurationViewHolder> {
    private final SetAlarm activity;
    private final ArrayList<FormattedNumber> durations = new ArrayList<>();

    /**
     * -1 until an entry is selected.
     */
    private int selectedIndex = -1;

    public SnoozeDurationAdapter(@NonNull SetAlarm activity) {
        this.activity = activity;
        // The CUSTOM entry must stay last; its Integer.MAX_VALUE matches no stored duration.
        durations.add(new FormattedNumber(NumberUnit.MINUTES, 5));
        durations.add(new FormattedNumber(NumberUnit.MINUTES, 10));
        durations.add(new FormattedNumber(NumberUnit.MINUTES, 15));
        durations.add(new FormattedNumber(NumberUnit.MINUTES, 20));
        durations.add(new FormattedNumber(NumberUnit.MINUTES, 30));
        durations.add(new FormattedNumber(NumberUnit.CUSTOM, Integer.MAX_VALUE));
    }

    /**
     * Marks the entry at the position and passes it to SetAlarm; the custom entry makes SetAlarm
     * ask for the minutes.
     */
    public static void selectSnoozeDuration(SnoozeDurationAdapter adapter, int position) {
        if (position < 0 || position >= adapter.durations.size()) {
            return;
        }
        if (adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
        SetAlarm.onSnoozeDurationSelected(adapter.activity, adapter.durations.get(position));
    }

    /**
     * Selects the entry of the given minutes; a value that no preset has selects the custom entry.
     */
    public void selectDuration(int minutes) {
        int index = durations.size() - 1;
        for (int i = 0; i < durations.size(); i++) {
            if (durations.get(i).getValue() == minutes) {
                index = i;
                break;
            }
        }
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return durations.size();
    }

    @NonNull
    @Override
    public SnoozeDurationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.snooze_duration_item, parent, false);
        return new SnoozeDurationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SnoozeDurationViewHolder holder, int position) {
        holder.bind(durations.get(position));
        View background = holder.itemView.findViewById(R.id.snooze_duration_background);
        if (background != null) {
            background.setSelected(position == selectedIndex);
        }
        holder.itemView.setOnClickListener(new ItemClickListener2(this, position));
    }
}
