package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.android.deskclock.DigitalClock;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alarmclock.util.AlarmViewHolder;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * List adapter of alarm rows that can be swiped open to show a delete button. A delete is stored
 * at once and the row is kept in getDeletItems until the list has animated it away (the owner
 * runs ListView.deleteItemsWithAnimator when getDeleteFlag is set, then calls updateData).
 */
public class AlarmSwipeAdapter extends BaseAdapter {
    private static final String TAG = "AlarmSwipeAdapter";

    private final Context context;
    private final LayoutInflater inflater;
    private final int layoutId;
    private final AlarmClock alarmClock;
    private final ItemClickListener itemClickListener;
    private final View.OnLongClickListener longClickListener;
    private final ArrayList<Alarm> alarms = new ArrayList<>();
    private final ArrayList<Alarm> deleteItems = new ArrayList<>();
    private boolean isMuslim;

    /**
     * @param alarmClock the alarm tab that wires its own row listeners, or null
     * @param itemClickListener told of a row tap when there is no alarm tab, may be null
     * @param longClickListener long press on a row when there is no alarm tab, may be null
     * @param isMuslim rows of prayer alarms, which cannot be deleted
     */
    public AlarmSwipeAdapter(Context context, ArrayList<Alarm> alarms, int layoutId, AlarmClock alarmClock,
            ItemClickListener itemClickListener, View.OnLongClickListener longClickListener, boolean isMuslim) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.alarmClock = alarmClock;
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        this.isMuslim = isMuslim;
        if (alarms != null) {
            this.alarms.addAll(alarms);
        }
    }

    /**
     * A tap on the area around a row's switch flips the switch.
     */
    public static void handleSwitchClick(HwSwitch hwSwitch, View view) {
        if (hwSwitch != null && hwSwitch.isEnabled()) {
            hwSwitch.toggle();
        }
    }

    /**
     * Answer of the question asked before a switch change: any button but the positive one puts
     * the switch back.
     */
    public static void onSwitchDialogClick(CompoundButton button, DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE && button != null) {
            button.setChecked(!button.isChecked());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Looks up the views of a row made from an alarm row layout.
     */
    static AlarmViewHolder createViewHolder(View view) {
        AlarmViewHolder holder = new AlarmViewHolder(view);
        holder.setAlarmSwitch(view.findViewById(R.id.alarm_switch));
        holder.setContentLayout((RelativeLayout) view.findViewById(android.hihonor.R.id.switchWidget));
        holder.setDigitalClock((DigitalClock) view.findViewById(R.id.digitalClock));
        holder.setDayOfWeekLayout((DayOfWeekLayout) view.findViewById(R.id.daysOfWeek));
        if (view instanceof HnSwipeLayout) {
            holder.setSwipeLayout((HnSwipeLayout) view);
        }
        view.setTag(holder);
        return holder;
    }

    public void updateData(List<Alarm> newAlarms) {
        updateData(newAlarms, isMuslim);
    }

    public void updateData(List<Alarm> newAlarms, boolean muslim) {
        isMuslim = muslim;
        alarms.clear();
        if (newAlarms != null) {
            alarms.addAll(newAlarms);
        }
        notifyDataSetChanged();
    }

    public boolean getDeleteFlag() {
        return !deleteItems.isEmpty();
    }

    public List<Alarm> getDeletItems() {
        return deleteItems;
    }

    /**
     * Index of the alarm with the same id as the given one, -1 when it is not listed.
     */
    public int getItemPosition(Object object) {
        if (!(object instanceof Alarm)) {
            return -1;
        }
        int id = ((Alarm) object).getId();
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return alarms.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        view.setTag(R.id.alarm_position, position);
        AlarmViewHolder holder;
        if (alarmClock != null) {
            holder = alarmClock.initViewHolder(view);
        } else {
            holder = view.getTag() instanceof AlarmViewHolder ? (AlarmViewHolder) view.getTag() : createViewHolder(view);
        }
        Alarm alarm = alarms.get(position);
        // A snoozed alarm is shown as on even if it is stored off.
        if (Alarms.hasAlarmBeenSnoozed(DeskUtils.getMigratedPreferences(context, "AlarmClock"), alarm.getId())) {
            alarm.setEnabled(true);
        }
        HwSwitch hwSwitch = holder.getAlarmSwitch();
        if (hwSwitch != null) {
            hwSwitch.setOnCheckedChangeListener(null);
            hwSwitch.setChecked(alarm.isEnabled());
            hwSwitch.setOnCheckedChangeListener(new AlarmEnableChangeListener(context, alarm));
            if (holder.getContentLayout() != null) {
                holder.getContentLayout().setOnClickListener(new AlarmSwitchClickListener(1, hwSwitch));
            }
        }
        if (holder.getDigitalClock() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
            calendar.set(Calendar.MINUTE, alarm.getMinutes());
            holder.getDigitalClock().updateTime(calendar);
        }
        if (holder.getDayOfWeekLayout() != null) {
            holder.getDayOfWeekLayout().bindAlarm(alarm);
        }
        if (alarmClock == null) {
            view.setOnClickListener(itemClickListener == null ? null
                    : clicked -> itemClickListener.onItemClick(alarm, position, clicked));
            view.setOnLongClickListener(longClickListener);
        }
        View deleteView = view.findViewById(R.id.img_delete);
        if (deleteView != null) {
            deleteView.setVisibility(isMuslim ? View.GONE : View.VISIBLE);
            deleteView.setOnClickListener(isMuslim ? null : clicked -> deleteAlarm(alarm));
        }
        return view;
    }

    /**
     * Deletes the alarm of a swiped row. Alarms of a service are announced to it first, as the
     * other delete paths do.
     */
    private void deleteAlarm(Alarm alarm) {
        if (getItemPosition(alarm) < 0 || deleteItems.contains(alarm)) {
            return;
        }
        Logger2.d(TAG, "swipe delete id = " + alarm.getId());
        deleteItems.add(alarm);
        if (alarm.getBusinessType() != null && alarm.getBusinessId() != null) {
            Intent intent = new Intent("com.hihonor.awareness.action.notification.send");
            intent.setPackage("com.hihonor.awareness");
            intent.putExtra("serviceType", "AlarmManager");
            intent.putExtra("action", "receive");
            intent.putExtra("notificationType", alarm.getBusinessType());
            intent.putExtra("businessId", alarm.getBusinessId());
            intent.putExtra("operation", "delete");
            intent.putExtra("alarmId", alarm.getId());
            context.sendBroadcast(intent, "com.hihonor.awareness.permission.BASE");
        }
        Alarms.deleteAlarm(context, alarm);
    }

    /**
     * Told of a tap on a row, with the row's alarm and position.
     */
    public interface ItemClickListener {
        void onItemClick(Alarm alarm, int position, View view);
    }
}
