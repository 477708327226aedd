/*
 * Routes a dialog button click to one of three static handlers, chosen by the kind code fixed at
 * construction, and casts the stored target to the matching screen type. Only the timer handler is
 * told which button was pressed.
 */
package alarmclock.util;

import android.content.DialogInterface;

import com.android.deskclock.AlarmClockSettingActivity;
import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.timer.TimerPage;

/**
 * 对话框点击事件
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
                AlarmClockSettingActivity.onNetCheckAgreed((AlarmClockSettingActivity)target);
                break;

            case 1:
                AlarmsMainActivity.onDialogClick((AlarmsMainActivity)target);
                break;

            // Any kind other than 0 or 1 lands here, so target must then be a TimerPage or the
            // cast throws.
            default:
                TimerPage.onDialogClick((TimerPage)target, which);
                break;
        }
    }

}
