package com.android.deskclock;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.util3.CardTransitionAnim;
import app.util3.Logger2;

/**
 * Handles the reminder-before-ringing menu of the settings screen: stores the chosen lead time
 * (15, 30 or 60 minutes, in milliseconds), shows it in the row and re-arms the reminder. While the
 * reminder channel is switched off, the choice is dropped and the channel dialog shows instead.
 */
final class ImminentMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final AlarmClockSettingActivity activity;

    ImminentMenuItemListener(AlarmClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int minutes;
        int itemId = item.getItemId();
        if (itemId == R.id.fifteen_minute) {
            minutes = 15;
        } else if (itemId == R.id.thrity_minute) {
            minutes = 30;
        } else if (itemId == R.id.sixty_minute) {
            minutes = 60;
        } else {
            return false;
        }
        if (AlarmClockSettingActivity.isReminderChannelBlocked(activity)) {
            Logger2.i(AlarmClockSettingActivity.getTag(activity), "reminder channel is off");
            return true;
        }
        CardTransitionAnim.saveImminentRingingTime(activity, minutes * 60 * 1000L);
        HwTextView reminderTimeText = AlarmClockSettingActivity.getReminderTimeText(activity);
        if (reminderTimeText != null) {
            reminderTimeText.setText(item.getTitle());
        }
        AlarmClockSettingActivity.setReminderInAdvance(activity, minutes);
        return true;
    }
}
