/*
 * Lets the user set an alarm's time on the outer screen with a time picker, starting from the
 * alarm in the intent or a new Alarm. The icon1 toolbar icon and the back gesture finish at once
 * when nothing changed, and otherwise show a save or discard dialog. The icon2 icon saves through
 * Alarms and finishes. A configuration change hands the edited alarm to SetAlarm and closes this
 * task's activities. The more settings row binds a system server service whose state is kept in
 * connected, and the static accessors expose private state to the package's listener classes.
 */
package com.android.outscreen.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;

import com.android.alarmclock.WidgetClickListener2;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.SetAlarm;
import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.hwlistpattern.widget.HnMoveSupportLayout;
import com.hihonor.uikit.phone.hwtimepicker.widget.HwTimePicker;

import alarmclock.util.AlarmAlerts;
import alarmclock.util.ClockUtils;
import alarmclock.util.LogUtils;

import extscreen.ExtScreenListenerStub;
import extscreen.ExtScreenService;

import app.util3.AlarmReporter;
import app.util3.DialogButtonOptions;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;

public class OutsideScreenAlarmActivity extends NotchAdapterActivity {
    private Alarm alarm;
    /**
     * Set when the save or discard dialog is opened and cleared by resetDialogShown. A
     * configuration change forwards it to SetAlarm as the showDialog extra.
     */
    private boolean dialogShown;
    private final View.OnClickListener moreSettingsListener;
    private HwTimePicker timePicker;
    /**
     * Working copy of the repeat days, built in onCreate. hasChanges compares it with the alarm's
     * own days and applyToAlarm writes it back.
     */
    private Alarm.DaysOfWeek daysOfWeek;
    private ExtScreenService holder;
    /**
     * Holds the return value of bindService, so it is true once a bind request succeeded, not only
     * after the connection is up. bindSystemServerService skips binding while it is true.
     */
    private boolean connected;
    private final ServiceConnection connection;
    private final ExtScreenListenerStub callback;

    public OutsideScreenAlarmActivity() {
        super();
        this.dialogShown = false;
        this.moreSettingsListener = new AlarmMoreSettingsClickListener(this);
        this.connection = new AlarmServiceConnection(this);
        this.callback = new AlarmCallback(this);
    }

    /**
     * Shared with the back callback. A changed alarm shows the save or discard dialog with an
     * AlarmDialogListener and records dialogShown; an unchanged one finishes the activity.
     */
    public static void handleBack(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        if(outsideScreenAlarmActivity.hasChanges()) {
            outsideScreenAlarmActivity.dialogShown = true;
            DialogButtonOptions dialogButtonOptions = new DialogButtonOptions(outsideScreenAlarmActivity.getString(R.string.set_alarm_save_context), R.string.dialog_alarm_save, R.string.dialog_alarm_discard);
            UiUtils.showAlarmDialog(outsideScreenAlarmActivity, dialogButtonOptions, new AlarmDialogListener(outsideScreenAlarmActivity), 0);
        }
        else {
            outsideScreenAlarmActivity.finish();
        }
    }

    public static void onIconClick(OutsideScreenAlarmActivity outsideScreenAlarmActivity, View view) {
        outsideScreenAlarmActivity.getClass();
        // Both ids are resolved by name in the android package on each click. A view that matches
        // neither id does nothing.
        if(view.getId() == outsideScreenAlarmActivity.getResources().getIdentifier("icon1", "id", "android")) {
            AlarmReporter.reportEmpty(20, outsideScreenAlarmActivity);
            // Same save or discard check as handleBack.
            if(outsideScreenAlarmActivity.hasChanges()) {
                outsideScreenAlarmActivity.dialogShown = true;
                DialogButtonOptions dialogButtonOptions = new DialogButtonOptions(outsideScreenAlarmActivity.getString(R.string.set_alarm_save_context), R.string.dialog_alarm_save, R.string.dialog_alarm_discard);
                UiUtils.showAlarmDialog(outsideScreenAlarmActivity, dialogButtonOptions, new AlarmDialogListener(outsideScreenAlarmActivity), 0);
            }
            else {
                outsideScreenAlarmActivity.finish();
            }
        }
        else if(view.getId() == outsideScreenAlarmActivity.getResources().getIdentifier("icon2", "id", "android")) {
            AlarmReporter.reportEmpty(19, outsideScreenAlarmActivity);
            // Saving writes the picker values and always finishes, whether or not a row id comes
            // back.
            outsideScreenAlarmActivity.saveAlarm();
        }
    }

    static ExtScreenListenerStub getCallback(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        return outsideScreenAlarmActivity.callback;
    }

    static ExtScreenService getHolder(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        return outsideScreenAlarmActivity.holder;
    }

    static ServiceConnection getConnection(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        return outsideScreenAlarmActivity.connection;
    }

    static boolean isConnected(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        return outsideScreenAlarmActivity.connected;
    }

    static void resetDialogShown(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        outsideScreenAlarmActivity.dialogShown = false;
    }

    static void setHolder(OutsideScreenAlarmActivity outsideScreenAlarmActivity, ExtScreenService holder) {
        outsideScreenAlarmActivity.holder = holder;
    }

    static void setConnected(OutsideScreenAlarmActivity outsideScreenAlarmActivity, boolean connected) {
        outsideScreenAlarmActivity.connected = connected;
    }

    static void saveAndExit(OutsideScreenAlarmActivity outsideScreenAlarmActivity) {
        outsideScreenAlarmActivity.saveAlarm();
    }

    /**
     * Reports a change only when the alarm and picker both exist and the hour, minute or coded
     * days differ. Before onCreate has set them it returns false, so leaving just finishes.
     */
    private boolean hasChanges() {
        boolean changed = false;
        if(this.alarm != null && this.timePicker != null && (this.alarm.getHour() != this.timePicker.getHour() || this.alarm.getMinutes() != this.timePicker.getMinute() || this.daysOfWeek.getCoded() != this.alarm.getDaysOfWeek().getCoded())) {
            changed = true;
        }

        return changed;
    }

    /**
     * applyToAlarm runs first so the stored alarm carries the picker time and is enabled.
     */
    private void saveAlarm() {
        this.applyToAlarm();
        long alarmId;
        // A default alarm, or one whose id is not in the database, is inserted and its alert
        // recorded with AlarmAlerts. An existing alarm has close-once cleared and is updated in
        // place.
        if(this.alarm.isDefaultAlarm() || !Alarms.isExistInDB(this, this.alarm.getId())) {
            alarmId = Alarms.addAlarm(DeskClockApplication.getInstance(), this.alarm);
            AlarmAlerts.getInstance().recordAlarmAlert(this, this.alarm.getAlert());
        }
        else {
            this.alarm.setCloseOnce(false);
            alarmId = Alarms.setAlarm(DeskClockApplication.getInstance(), this.alarm);
        }

        // The countdown toast appears only for a positive id returned by add or set.
        if(alarmId > 0L) {
            ClockUtils.showCountdownToast(DeskClockApplication.getInstance(), alarmId);
        }

        this.finish();
    }

    private void applyToAlarm() {
        this.alarm.setEnabled(true);
        this.alarm.setHour(this.timePicker.getHour());
        this.alarm.setMinutes(this.timePicker.getMinute());
        this.alarm.setDaysOfWeek(this.daysOfWeek);
        // Derive the days-of-week type from the coded repeat days.
        int coded = this.daysOfWeek.getCoded();
        // Coded 127 gives type 2, 31 gives type 1 and 0 gives type 0. Any other value, such as 5,
        // gives type 3.
        int type = 1;
        if(coded == 127) {
            type = 2;
        }
        else if(coded != 31) {
            type = coded == 0 ? 0 : 3;
        }

        this.alarm.setDaysOfWeekType(type);
    }

    @Override
    public final View getExtraLayoutView() {
        return null;
    }

    @Override
    public final View getLayoutViewGroup2() {
        return null;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger2.d("OutsideScreenAlarmActivity", "onConfigurationChanged");
        // Picker values are copied into the alarm first so the edit survives the hand-off to
        // SetAlarm.
        this.applyToAlarm();
        Intent intent = new Intent(this, SetAlarm.class);
        intent.putExtra("intent.extra.alarm", this.alarm);
        intent.putExtra("showDialog", this.dialogShown);
        this.startActivity(intent);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, not just this one.
        this.finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Logger2.d("OutsideScreenAlarmActivity", "onCreate");
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_outside_screen_alarm);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without the extra, a new Alarm is edited instead, so alarm is not null after this point.
        this.alarm = (Alarm) DeskUtils.getParcelableExtra(this.getIntent(), "intent.extra.alarm");
        if(this.alarm == null) {
            this.alarm = new Alarm();
        }

        // A separate DaysOfWeek built from the same coded value, so changes to the copy leave the
        // alarm untouched until applyToAlarm.
        this.daysOfWeek = new Alarm.DaysOfWeek(this.alarm.getDaysOfWeek().getCoded());
        boolean[] days = new boolean[this.alarm.getDaysOfWeek().getBooleanArray().length];
        // Rotates the day flags right by one: the last entry goes first and the rest shift up, so
        // [a, b, c, d, e, f, g] becomes [g, a, b, c, d, e, f].
        days[0] = this.alarm.getDaysOfWeek().getBooleanArray()[days.length - 1];
        System.arraycopy(this.alarm.getDaysOfWeek().getBooleanArray(), 0, days, 1, days.length - 1);
        ((HnMoveSupportLayout)this.findViewById(R.id.more_settings_layout)).setOnClickListener(this.moreSettingsListener);
        this.timePicker = (HwTimePicker)this.findViewById(R.id.alarm_timePicker);
        this.timePicker.setIsMinuteIntervalFiveMinute(false);
        this.timePicker.setCurrentTime(this.alarm.getHour(), this.alarm.getMinutes());
        // The picker follows the system 12 or 24 hour setting.
        this.timePicker.setIs24HoursSystem(DateFormat.is24HourFormat(this));
        HwToolbar toolbar = (HwToolbar)this.findViewById(R.id.toolbar);
        this.setActionBar(toolbar);
        View.OnClickListener startIconListener = new WidgetClickListener2(this, 1);
        ActionBarEx.setStartIcon(this.getActionBar(), toolbar, true, null, startIconListener);
        View.OnClickListener endIconListener = new WidgetClickListener2(this, 1);
        ActionBarEx.setEndIcon(this.getActionBar(), toolbar, true, null, endIconListener);
        // The title reads add alarm for a default alarm and edit alarm otherwise, on both the
        // toolbar and the window.
        if(this.alarm.isDefaultAlarm()) {
            toolbar.setTitle(R.string.add_alarm);
            this.setTitle(R.string.add_alarm);
        }
        else {
            toolbar.setTitle(R.string.menu_edit_alarm);
            this.setTitle(R.string.menu_edit_alarm);
        }

        // Back gestures go through handleBack, so unsaved edits get the same save or discard
        // prompt as the icon1 toolbar icon.
        this.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> {
            OutsideScreenAlarmActivity.handleBack(this);
        });
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the named system server service by explicit component, with BIND_AUTO_CREATE so the
     * service is created if it is not running. While connected is already true, the call only
     * logs.
     */
    public final void bindSystemServerService() {
        StringBuilder stringBuilder = new StringBuilder(" bindSystemServerService mIsConnected: ");
        LogUtils.appendAndLog(stringBuilder, this.connected, "OutsideScreenAlarmActivity");
        if(!this.connected) {
            ComponentName componentName = new ComponentName("com.hihonor.systemserver", "com.hihonor.systemserver.foldscreen.uinifiedtips.ExtScreenNotSupportService");
            Intent intent = new Intent("com.hihonor.systemserver.foldscreen.uinifiedtips.ExtScreenNotSupportService");
            intent.setComponent(componentName);
            this.connected = this.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        }
    }
}
