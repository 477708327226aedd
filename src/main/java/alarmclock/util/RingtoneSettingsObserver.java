/*
 * Reacts to a content change by resetting the alarm default ringtone, either to silent when the
 * pending selection held in AlarmClockSettingActivity is silent or to the system alarm alert
 * setting otherwise, then clears that pending selection. A null uri only logs and changes nothing.
 */
package alarmclock.util;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.Objects;

import androidx.annotation.Nullable;

import app.util3.Logger2;
import com.android.deskclock.AlarmClockSettingActivity;
import com.android.deskclock.alarmclock.Alarm;

/**
 * 系统闹钟设置改变的通知。
 */
final class RingtoneSettingsObserver extends ContentObserver
{
    RingtoneSettingsObserver(Handler handler)
    {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange, @Nullable Uri uri, int flags)
    {
        super.onChange(selfChange, uri, flags);

        if(uri == null)
        {
            Logger2.d("RingtoneUpdateManager", "SettingsContentObserver uri == null");
        }
        else
        {
            String uriPending;

            // The pending value is read under the class lock, and the lock is released before the
            // ringtone update runs.
            synchronized (AlarmClockSettingActivity.class)
            {
                uriPending = AlarmClockSettingActivity.selectedRingtone;
            }

            if ("silent".equals(uriPending))
            {
                Alarm.updateDefaultRingtone("silent");
            }
            else
            {
                Alarm.updateDefaultRingtone("content://settings/system/alarm_alert");
            }

            // 清除待处理的铃声
            synchronized (AlarmClockSettingActivity.class)
            {
                // Clears only if the selection still equals the value read above, so a newer
                // selection made meanwhile is kept for the next change.
                if (Objects.equals(AlarmClockSettingActivity.selectedRingtone, uriPending))
                {
                    AlarmClockSettingActivity.selectedRingtone = "";
                }
            }
        }
    }
}
