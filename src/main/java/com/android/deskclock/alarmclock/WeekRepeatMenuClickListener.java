/*
 * Handles picks from the week repeat popup. The Sunday-only item sets Alarm.SMALL_WEEK and the
 * Saturday-and-Sunday item sets Alarm.BIG_WEEK, each with its localized label, through the
 * preference's week type callback cast to AlarmDateSettingHelper. A null callback makes both items
 * no-ops.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.hihonor.deskclock.R;

final class WeekRepeatMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    WeekRepeatMenuClickListener(HwPopArrowPreference hwPopArrowPreference, Context context) {
        this.preference = hwPopArrowPreference;
        this.context = context;
    }

    final HwPopArrowPreference preference;
    final Context context;

    @Override public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.only_rest_on_Sunday:
                // The callback is read twice per pick, once for the null check and once for the
                // call.
                if (HwPopArrowPreference.getWeekTypeCallback(preference) != null) {
                    ((AlarmDateSettingHelper) HwPopArrowPreference.getWeekTypeCallback(preference)).setWeekType(
                            Alarm.SMALL_WEEK,
                            context.getResources().getString(R.string.this_week_only_sunday));
                }
            break;
            case R.id.only_saturday_and_sunday:
                if (HwPopArrowPreference.getWeekTypeCallback(preference) != null) {
                    ((AlarmDateSettingHelper) HwPopArrowPreference.getWeekTypeCallback(preference)).setWeekType(
                            Alarm.BIG_WEEK,
                            context.getResources().getString(R.string.this_week_saturday_sunday));
                }
            break;
            default:
                break;
        }
        // Every item, known or not, reports the click as consumed.
        return true;
    }
}
