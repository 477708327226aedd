/*
 * Shows a fixed list of six snooze choices in a RecyclerView and tracks one selected position. The
 * position is stored in the "setting_activity" preferences under "SNOOZE_TIMES_" plus the alarm
 * id. selectOption picks a position from a snooze value and the stored index. saveSnoozeTimes
 * records a chosen position, redraws and tells SetAlarm through the listener, and saveSelection
 * writes the current position again. Alarms with id -1 never have their position stored.
 */
package com.android.deskclock.alarmclock;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;

import java.util.ArrayList;

import app.util3.DeskUtils;

public final class AlarmItemAdapter extends RecyclerView.Adapter {
    private final SetAlarm activity;

    /**
     * The last entry is the custom one; selectOption and onBindViewHolder treat position size()-1
     * as custom, so new presets must go before it.
     */
    private ArrayList snoozeOptions;
    private final Alarm alarm;

    /**
     * Null until setListener is called; while it is null, saveSnoozeTimes does not notify
     * SetAlarm.
     */
    private SetAlarmHolder listener;
    /**
     * Pixel margins read once in the constructor. The wide side margin is used for tablets, fully
     * opened foldables and non-landscape screens, and the narrow one for other landscape layouts.
     */
    private int sidePadding;
    private int topPadding;
    private int narrowSidePadding;
    /**
     * 保存最后选择RecyclerView 中项目的索引
     */
    private int selectedIndex = -1;

    private SharedPreferences preferences;

    public AlarmItemAdapter(@NonNull SetAlarm activity, Alarm alarm) {
        this.activity = activity;

        this.snoozeOptions = new ArrayList<>();
        this.snoozeOptions.add(new SnoozeTimeItem(SnoozeMode.NORMAL, 0));
        this.snoozeOptions.add(new SnoozeTimeItem(SnoozeMode.NORMAL, 1));
        this.snoozeOptions.add(new SnoozeTimeItem(SnoozeMode.NORMAL, 3));
        this.snoozeOptions.add(new SnoozeTimeItem(SnoozeMode.NORMAL, 5));
        this.snoozeOptions.add(new SnoozeTimeItem(SnoozeMode.NORMAL, 10));
        // Integer.MAX_VALUE marks the custom entry, which also receives any value that matches no
        // preset.
        this.snoozeOptions.add(new SnoozeTimeItem(SnoozeMode.CUSTOM, Integer.MAX_VALUE));
        this.sidePadding = (int) activity.getResources().getDimension(R.dimen.dimen_4_5dp);
        this.topPadding = (int) activity.getResources().getDimension(R.dimen.timer_panel_top_padding);
        this.narrowSidePadding = (int) activity.getResources().getDimension(R.dimen.dimen_3_5dp);

        this.preferences = DeskUtils.getMigratedPreferences(activity, "setting_activity");
        this.alarm = alarm;
    }

    /**
     * Writes the index (only once the alarm has an id) before touching the UI and redraws only
     * when it changes. The index must be
     * 0 to 5, or get() throws IndexOutOfBoundsException.
     */
    public static void saveSnoozeTimes(AlarmItemAdapter adapter, int selectedIndex) {
        // The preference write comes before the redraw check, so it happens even when the index is
        // unchanged.
        if (adapter.alarm.getId() != -1) {
            adapter.preferences.edit().putInt("SNOOZE_TIMES_" + adapter.alarm.getId(), selectedIndex).apply();
        }
        if (adapter.selectedIndex != selectedIndex) {
            adapter.selectedIndex = selectedIndex;
            adapter.notifyDataSetChanged();
        }
        SetAlarmHolder holder = adapter.listener;
        if (holder != null) {
            // SetAlarm receives the item at this index even when the selection did not change.
            SetAlarm.onSnoozeTimeSelected(holder.setAlarm, (SnoozeTimeItem) adapter.snoozeOptions.get(selectedIndex));
        }
    }

    @Nullable
    public SnoozeTimeItem getSelectedOption() {
        // Returns null before any selection is made or when the list is empty.
        if (snoozeOptions == null || snoozeOptions.isEmpty() || this.selectedIndex == -1) {
            return null;
        }
        return (SnoozeTimeItem) this.snoozeOptions.get(this.selectedIndex);
    }

    public void setListener(SetAlarmHolder setAlarmHolder) {
        this.listener = setAlarmHolder;
    }

    public void selectOption(int value) {
        if (snoozeOptions == null || snoozeOptions.isEmpty()) {
            return;
        }
        // For an alarm with id -1 the key ends in "-1", but contains is forced false, so any value
        // stored under that key is ignored.
        String key = "SNOOZE_TIMES_" + this.alarm.getId();
        SharedPreferences preferences = this.preferences;
        int index = preferences.getInt(key, -1);
        boolean contains = this.alarm.getId() != -1 && preferences.contains(key);

        for (int i = 0; i < this.snoozeOptions.size(); i++) {
            if (((SnoozeTimeItem) this.snoozeOptions.get(i)).getValue() == value) {
                // A stored index that differs from the matched preset sends the selection to the
                // custom entry. With stored index 5 and value 5, the match is at 3 and 3 != 5, so
                // position 5 is selected.
                if (contains && i != index) {
                    if (this.selectedIndex != this.snoozeOptions.size() - 1) {
                        this.selectedIndex = this.snoozeOptions.size() - 1;
                        notifyDataSetChanged();
                        return;
                    }
                    return;
                } else if (this.selectedIndex != i) {
                    this.selectedIndex = i;
                    notifyDataSetChanged();
                    return;
                } else {
                    return;
                }
            }
        }

        // No preset matched, for example for value 7, so the custom entry is selected.
        int size = this.snoozeOptions.size() - 1;
        if (this.selectedIndex != size) {
            this.selectedIndex = size;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (snoozeOptions == null || snoozeOptions.isEmpty()) {
            return 0;
        }
        return snoozeOptions.size();
    }

    /**
     * Writes selectedIndex as it is, including -1 when nothing was selected.
     */
    public void saveSelection(Alarm alarm) {
        if (alarm.getId() == -1) {
            return;
        }
        preferences.edit()
                .putInt("SNOOZE_TIMES_" + alarm.getId(), selectedIndex)
                .apply();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SnoozeTimesViewHolder snoozeTimesViewHolder = (SnoozeTimesViewHolder) viewHolder;
        if (this.snoozeOptions != null && !this.snoozeOptions.isEmpty()) {
            snoozeTimesViewHolder.bind((SnoozeTimeItem) this.snoozeOptions.get(i));
            LinearLayout viewGroup = snoozeTimesViewHolder.itemView.findViewById(R.id.snooze_times_background);
            // The selected flag is set on every bind, to true or false, because recycled rows keep
            // the flag from their previous position.
            if (i == this.selectedIndex) {
                snoozeTimesViewHolder.itemView.findViewById(R.id.snooze_times_background).setSelected(true);
            } else {
                snoozeTimesViewHolder.itemView.findViewById(R.id.snooze_times_background).setSelected(false);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
            // Wide margins for tablets, full foldables and non-landscape screens; narrow margins
            // otherwise.
            if (DeskUtils.isTabletCharacteristic() || DeskUtils.isFoldableDeviceFull() || !DeskUtils.isLandscapeExcludingFoldable(this.activity)) {
                marginLayoutParams.setMargins(this.sidePadding, this.topPadding, this.sidePadding, this.topPadding);
            } else {
                marginLayoutParams.setMargins(this.narrowSidePadding, this.topPadding, this.narrowSidePadding, this.topPadding);
            }
            // A new listener is created on every bind so that it carries the current position i.
            snoozeTimesViewHolder.itemView.setOnClickListener(new ItemClickListener(this, i));
            if (i == this.snoozeOptions.size() - 1) {
                // Only the custom row's text auto-sizes uniformly, between 10 and 20 sp in 2 sp
                // steps.
                SnoozeTimesViewHolder.customSnoozeTimesOf(snoozeTimesViewHolder).setAutoSizeTextTypeWithDefaults(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(SnoozeTimesViewHolder.customSnoozeTimesOf(snoozeTimesViewHolder), 10, 20, 2, 2);
            }
        }
    }

    @NonNull
    @Override
    public SnoozeTimesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.snooze_times_item, parent, false);
        SnoozeTimesViewHolder snoozeTimesViewHolder = new SnoozeTimesViewHolder(inflate);
        return snoozeTimesViewHolder;
    }
}
