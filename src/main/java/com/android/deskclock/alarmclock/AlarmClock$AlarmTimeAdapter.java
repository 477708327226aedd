/*
 * Backs the alarm list with a cursor. newView inflates the alarm_time row and widens it for the
 * display safe insets. bindView builds an Alarm from the current cursor row and fills in the
 * switch, the time and the days. Rows are recycled, so bindView detaches the old switch listener
 * before it sets the checked state. Every position is reported as its own card group, and dividers
 * get no padding.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;

import alarmclock.util.AlarmViewHolder;
import app.util3.Logger2;
import app.util3.DeskUtils;
import com.hihonor.android.widget.ImageView;
import com.hihonor.android.widget.card.HnCardGroupCallback;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.Calendar;

class AlarmClock$AlarmTimeAdapter extends CursorAdapter implements HnCardGroupCallback {
    public static final int ITEM_TYPE = 0;
    private Calendar calendar;
    private LayoutInflater mFactory;
    private Context mContext;
    final AlarmClock alarmClock;

    AlarmClock$AlarmTimeAdapter(AlarmClock clock, Context context, Cursor cursor) {
        super(context, cursor);
        alarmClock = clock;
        mFactory = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        if(context == null) {
            Logger2.d("AlarmClock", "the context is null or have close.");
            return;
        }

        if(cursor == null || cursor.isClosed()) {
            Logger2.d("AlarmClock", "the cursor is null or have close.");
            return;
        }

        Alarm alarm = new Alarm(cursor);
        AlarmViewHolder viewHolder = alarmClock.initViewHolder(view);
        // A snoozed alarm is shown as on even when its stored enabled flag is off. Only this row's
        // Alarm object is changed.
        boolean isSnoozed = Alarms.hasAlarmBeenSnoozed(DeskUtils.getMigratedPreferences(context, "AlarmClock"), alarm.getId());
        if(isSnoozed) {
            alarm.setEnabled(true);
        }

        // Clearing the listener first keeps setChecked on a recycled row from firing the listener
        // of the alarm the row showed before, which would toggle the wrong alarm.
        viewHolder.getAlarmSwitch().setOnCheckedChangeListener(null);
        viewHolder.getAlarmSwitch().setChecked(alarm.isEnabled());
        HwSwitch hs = viewHolder.getAlarmSwitch();
        // Taps on the content area are handed to AlarmSwitchClickListener along with this row's
        // switch.
        viewHolder.getContentLayout().setOnClickListener(new AlarmSwitchClickListener(1, hs));
        viewHolder.getAlarmSwitch().setOnCheckedChangeListener(new AlarmEnableChangeListener(this.mContext, alarm));
        // Only HOUR_OF_DAY (11) and MINUTE (12) are set on a calendar for now; the date and
        // seconds keep their current values. For example, an alarm at 7:30 shows 07:30 on any day.
        calendar = Calendar.getInstance();
        calendar.set(11, alarm.getHour());
        calendar.set(12, alarm.getMinutes());
        viewHolder.getDigitalClock().updateTime(calendar);
        viewHolder.getDayOfWeekLayout().bindAlarm(alarm);
        return;
    }

    public int getCardGroupId(int position) {
        return position;
    }

    public int getDividerPaddingEnd(int position) {
        return 0;
    }

    public int getDividerPaddingStart(int position) {
        return 0;
    }

    /**
     * Adjusts a newly inflated row for the display safe insets; a null view is logged and null is
     * returned. In landscape (foldables excluded) the row is returned without any inset changes.
     * Otherwise the swipe view is widened by the right inset. The delete icon moves by the left
     * inset in right-to-left locales and back by the right inset in other locales. The content
     * padding grows by both insets. For example, insets of 0 left and 80 right add 80 px to the
     * width and the right padding and shift the icon 80 px left.
     */
    private View initRingPadding(View view) {
        if(view == null) {
            Logger2.c("AlarmClock", "initRingPadding -> view is null");
            return null;
        }

        RelativeLayout content = view.findViewById(android.hihonor.R.id.switchWidget);
        if(DeskUtils.isLandscapeExcludingFoldable(mContext)) {
            if(DeskUtils.isTabletCharacteristic()) {
                content.setPadding(content.getPaddingStart(), content.getPaddingTop(), content.getPaddingEnd(), content
                    .getPaddingBottom());
            }

            return view;
        }

        RelativeLayout relativeLayout = view.findViewById(R.id.swipe_view);
        ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
        Rect rcF = DeskUtils.getDisplaySafeInsets();
        lp.width += rcF.right;
        relativeLayout.setLayoutParams(lp);
        ImageView imageView = view.findViewById(R.id.img_delete);
        imageView.setTranslationX(DeskUtils.isRtlDefaultLocale() ? ((float)rcF.left) : (-(((float)rcF.right))));
        content.setPadding(content.getPaddingLeft() + rcF.left, content.getPaddingTop(), content
            .getPaddingRight() + rcF.right, content.getPaddingBottom());
        Logger2.c("AlarmClock", "initRingPadding done");
        return view;
    }

    /**
     * Insets are applied here, once per inflated view, and not in bindView. Recycled rows keep
     * their widened width, so adding the insets on every bind would make rows grow each time.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mFactory.inflate(R.layout.alarm_time, parent, false);
        return this.initRingPadding(view);
    }
}
