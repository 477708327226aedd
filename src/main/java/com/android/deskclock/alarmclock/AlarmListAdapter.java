/*
 * Binds DeleteAlarmActivity's alarms to rows that show a clock, a day-of-week line and a check
 * box. getView inflates a row once and caches its views in an AlarmViewHolder tag. On each bind it
 * fills in the time and days and sets the box from the activity's checked map. A new listener on
 * the box writes changes back to that map. Each row forms its own card group, with zero divider
 * padding.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.android.deskclock.DigitalClock;
import com.hihonor.android.widget.card.HnCardGroupCallback;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import java.util.ArrayList;
import java.util.Calendar;

import alarmclock.util.AlarmViewHolder;

import app.util3.DeskUtils;
import app.util3.Logger2;

final class AlarmListAdapter extends ArrayAdapter<Alarm> implements HnCardGroupCallback {

    /**
     * The activity's checked map is read while binding and written by the row listeners.
     */
    final DeleteAlarmActivity activity;

    /**
     * context is given to the ArrayAdapter for inflating and resources. activity is kept for the
     * checked map.
     */
    AlarmListAdapter(DeleteAlarmActivity activity, DeleteAlarmActivity context, ArrayList<Alarm> list) {
        super(context, R.layout.delete_alarm_list, list);
        this.activity = activity;
    }

    @Override
    public final int getCardGroupId(int position) {
        // Returning the position gives every row a card group of its own.
        return position;
    }

    @Override
    public final int getDividerPaddingStart(int position) {
        return 0;
    }

    @Override
    public final int getDividerPaddingEnd(int position) {
        return 0;
    }

    @Override
    @NonNull
    public final View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Alarm alarm = (Alarm) super.getItem(position);
        // A null item is logged, and the recycled view is returned unbound.
        if (alarm == null) {
            Logger2.error("DeleteAlarmActivity", "getView -> alarm is null");
            return convertView;
        }
        DeleteAlarmActivity activity = this.activity;
        if (convertView == null) {
            convertView = LayoutInflater.from(super.getContext()).inflate(R.layout.delete_alarm_list, parent, false);
            AlarmViewHolder viewHolder = new AlarmViewHolder(convertView);
            viewHolder.setDayOfWeekLayout((DayOfWeekLayout) convertView.findViewById(R.id.daysOfWeek));
            viewHolder.setDigitalClock((DigitalClock) convertView.findViewById(R.id.digitalClock));
            viewHolder.setCheckBox((HwCheckBox) convertView.findViewById(R.id.image_remove_alarm));
            Context context = super.getContext();
            int defaultValue = DeleteAlarmActivity.DEFAULT_VALUE;
            // Safe-area insets are added to the left and right padding only when a context exists
            // and the device is not in landscape (foldables excluded). This runs only for newly
            // inflated views, so recycled rows do not gain padding twice.
            if (context == null) {
                Logger2.error("DeleteAlarmActivity", "view or context can't be null");
            } else if (!DeskUtils.isLandscapeExcludingFoldable(context)) {
                Rect safeInset = DeskUtils.getDisplaySafeInsets();
                convertView.setPadding(convertView.getPaddingLeft() + safeInset.left, convertView.getPaddingTop(), convertView.getPaddingRight() + safeInset.right, convertView.getPaddingBottom());
            }
            convertView.setTag(viewHolder);
        }
        // The height is reset on every bind, for recycled views as well.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.height = -2;
        convertView.setLayoutParams(layoutParams);
        Object tag = convertView.getTag();
        // A view whose tag is not an AlarmViewHolder is returned without binding.
        AlarmViewHolder holder = tag instanceof AlarmViewHolder ? (AlarmViewHolder) tag : null;
        if (holder == null) {
            return convertView;
        }
        // Only the alarm's hour and minute are written onto the current time; the other fields
        // stay as now.
        Calendar c = Calendar.getInstance();
        c.set(11, alarm.getHour());
        c.set(12, alarm.getMinutes());
        holder.getDigitalClock().updateTime(c);
        holder.getDayOfWeekLayout().bindAlarm(alarm);
        // The listener is replaced on every bind, so a recycled row writes the id of the alarm it
        // now shows.
        holder.getCheckBox().setOnCheckedChangeListener(new AlarmCheckedChangeListener(this, alarm));
        // The box is hidden while its state is set from the checked map, then shown and made
        // clickable.
        holder.getCheckBox().setVisibility(4);
        holder.getCheckBox().setChecked(DeleteAlarmActivity.getCheckedData(activity).get(alarm.getId()), false);
        holder.getCheckBox().setVisibility(View.VISIBLE);
        holder.getCheckBox().setClickable(true);
        return convertView;
    }
}
