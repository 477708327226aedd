/*
 * Shows the alarm list on the outer screen of a fold device. It forwards to the first tab of
 * AlarmsMainActivity when the device is not a vertical fold screen in half fold mode. An
 * AsyncQueryHandler loads the alarms of the current alarmType, and an AlarmObserver built around
 * the same handler watches the alarms content URI. MuslimAlarmController binds the sub tab radio
 * group and the add button. The list view, next alarm text and service holder are static so static
 * helpers can reach them, and onDestroy releases them.
 */
package com.android.outscreen.activity;

import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.MuslimAlarmController;
import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.android.widget.HwTextView;
import com.hihonor.android.widget.ListView;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.phone.hwfloatingactionbutton.widget.HwFloatingActionButton;
import com.hihonor.uikit.phone.hwradiobutton.widget.HnRadioGroup;

import app.outscreen.OutsideClockClickListener;
import app.alarm.AlarmObserver;
import extscreen.ExtScreenListenerStub;
import extscreen.ExtScreenService;
import app.util3.DeskUtils;
import app.util3.Logger2;

public class OutsideScreenClockActivity extends NotchAdapterActivity {
    /**
     * Static so updateNextAlarmTime can refresh it without an instance. It is cleared in onDestroy
     * only by the instance whose list view is current.
     */
    private static HwTextView nextAlarmText = null;
    public static final int defaultTab = 0;
    private MuslimAlarmController tabController;
    private AsyncQueryHandler queryHandler;
    private AlarmObserver alarmObserver;
    private static ListView listView = null;
    private HwFloatingActionButton addButton;
    /**
     * Value used in the alarmtype selection of every query; it is 0 until setAlarmType changes it.
     */
    private int alarmType;
    private static String serviceName = null;
    private ServiceConnection connection;
    /**
     * Static service reference: handleIntent binds only while it is null, and onDestroy unbinds
     * when it is set.
     */
    private static ExtScreenService holder = null;
    ExtScreenListenerStub callback;

    public OutsideScreenClockActivity() {
        super();
        this.alarmType = 0;
        this.connection = new ClockServiceConnection(this);
        this.callback = new ClockCallback(this);
    }

    static {
        // Used both as the intent action and as the class name of the component bound in
        // handleIntent.
        OutsideScreenClockActivity.serviceName = "com.hihonor.systemserver" + ".foldscreen.uinifiedtips.ExtScreenNotSupportService";
    }

    static int getAlarmType(OutsideScreenClockActivity outsideScreenClockActivity) {
        return outsideScreenClockActivity.alarmType;
    }

    static ServiceConnection getConnection(OutsideScreenClockActivity outsideScreenClockActivity) {
        return outsideScreenClockActivity.connection;
    }

    static MuslimAlarmController getTabController(OutsideScreenClockActivity outsideScreenClockActivity) {
        return outsideScreenClockActivity.tabController;
    }

    static ListView getListView() {
        return OutsideScreenClockActivity.listView;
    }

    static ExtScreenService getHolder() {
        return OutsideScreenClockActivity.holder;
    }

    static void setHolder(ExtScreenService localeStore) {
        OutsideScreenClockActivity.holder = localeStore;
    }

    /**
     * An empty formatted time shows the all-alarms-closed tip instead. Nothing happens if no text
     * view is registered.
     */
    static void updateNextAlarmTime() {
        if(OutsideScreenClockActivity.nextAlarmText != null) {
            String nextAlarmTime = Alarms.formatNextAlarmTime();
            if(TextUtils.isEmpty(nextAlarmTime)) {
                OutsideScreenClockActivity.nextAlarmText.setText(R.string.tips_all_alarms_closed);
            }
            else {
                OutsideScreenClockActivity.nextAlarmText.setText(nextAlarmTime);
            }
        }
    }

    /**
     * Only tabs 1 and 2 trigger a bind. A missing extra reads as -1 and does nothing, as does a
     * null intent.
     */
    private void handleIntent(Intent intent) {
        Intent serviceIntent;
        if(intent != null) {
            int tab = intent.getIntExtra("deskclock.select.tab", -1);
            if(tab == 1 || tab == 2) {
                serviceIntent = new Intent(OutsideScreenClockActivity.serviceName).setComponent(new ComponentName("com.hihonor.systemserver", OutsideScreenClockActivity.serviceName));
                if(OutsideScreenClockActivity.holder == null) {
                    this.bindService(serviceIntent, this.connection, 1);
                }
            }
        }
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
        // Any configuration change restarts on tab 0 of AlarmsMainActivity and closes this task's
        // activities instead of rebuilding this screen.
        Intent intent = new Intent(this, AlarmsMainActivity.class);
        intent.putExtra("deskclock.select.tab", 0);
        this.startActivity(intent);
        this.finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Logger2.d("OutsideScreenClockActivity", "onCreate");
        super.onCreate(bundle);
        // The intent is handled before the fold check, so the service bind can be requested even
        // when the activity then forwards away.
        this.handleIntent(this.getIntent());
        // The activity forwards to the main alarm screen if the device is not a vertical fold
        // screen or is not in half fold mode.
        if(!DeskUtils.isVerticalFoldScreen() || !DeskUtils.isHalfFoldMode()) {
            Intent intent = new Intent(this, AlarmsMainActivity.class);
            intent.putExtra("deskclock.select.tab", 0);
            intent.setFlags(0x14000000);
            this.startActivity(intent);
            this.finishAffinity();
        }

        this.setContentView(R.layout.activity_outside_screen_clock);
        this.getWindow().addFlags(1024);
        this.tabController = new MuslimAlarmController(this);
        // Passes the current registered PLMN to the controller before the tabs are bound.
        this.tabController.shouldResetForPlmn(HwTelephonyManager.getDefault().getRegPlmn());
        this.queryHandler = new AlarmQueryHandler(this, this.getContentResolver(), this);
        this.alarmObserver = new AlarmObserver(this.queryHandler);
        // notifyForDescendants is true so changes to individual alarm rows under the URI also
        // reach the observer.
        this.getContentResolver().registerContentObserver(Alarm.Columns.CONTENT_URI, true, this.alarmObserver);
        OutsideScreenClockActivity.listView = (ListView)this.findViewById(R.id.list);
        OutsideScreenClockActivity.nextAlarmText = (HwTextView)this.findViewById(R.id.tv_next_alarm_time);
        this.addButton = (HwFloatingActionButton)this.findViewById(R.id.float_add);
        this.addButton.setOnClickListener(new OutsideClockClickListener(this));
        this.tabController.setFab(this.addButton);
        if(OutsideScreenClockActivity.nextAlarmText != null) {
            String nextAlarmTime = Alarms.formatNextAlarmTime();
            if(TextUtils.isEmpty(nextAlarmTime)) {
                OutsideScreenClockActivity.nextAlarmText.setText(R.string.tips_all_alarms_closed);
            }
            else {
                OutsideScreenClockActivity.nextAlarmText.setText(nextAlarmTime);
            }
        }

        HnRadioGroup radioGroup = (HnRadioGroup)this.findViewById(R.id.subTab_layout);
        this.tabController.bindView(radioGroup);
        // The initial load uses token 100, the same token that startQuery uses and onDestroy
        // cancels. It always sorts by hour, then minutes.
        this.queryHandler.startQuery(100, null, Alarm.Columns.CONTENT_URI, null, "alarmtype = ?", new String[]{String.valueOf(this.alarmType)}, "hour, minutes ASC");
    }

    @Override
    protected final void onDestroy() {
        Logger2.d("OutsideScreenClockActivity", "onDestroy");
        super.onDestroy();
        // Unbinds only when a holder is set. The static is cleared first so the next handleIntent
        // binds again.
        if(OutsideScreenClockActivity.holder != null) {
            OutsideScreenClockActivity.holder = null;
            this.unbindService(this.connection);
        }

        this.callback = null;
        // Cancelling token 100 and dropping queued messages keeps a late query result from
        // reaching this destroyed activity.
        this.queryHandler.cancelOperation(100);
        this.queryHandler.removeCallbacksAndMessages(null);
        this.getContentResolver().unregisterContentObserver(this.alarmObserver);
        this.alarmObserver = null;
        // The statics are cleared only when they still point at this instance's views, so a newer
        // instance that already replaced them keeps its own.
        if(OutsideScreenClockActivity.listView == this.findViewById(R.id.list)) {
            OutsideScreenClockActivity.listView = null;
            OutsideScreenClockActivity.nextAlarmText = null;
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    protected final void onResume() {
        Logger2.d("OutsideScreenClockActivity", "onResume");
        super.onResume();
    }

    /**
     * Keeps the observer and the query selection on the same type. It does not start a query
     * itself.
     */
    public final void setAlarmType(int type) {
        this.alarmObserver.setAlarmType(type);
        this.alarmType = type;
    }

    public final void startQuery() {
        Logger2.d("OutsideScreenClockActivity", "startQuery");
        if(this.queryHandler != null) {
            // Type 1 passes no sort order, leaving the provider's default; other types sort by
            // hour, then minutes. The cookie is 0 here and null in onCreate.
            this.queryHandler.startQuery(100, 0, Alarm.Columns.CONTENT_URI, null, "alarmtype = ?", new String[]{String.valueOf(this.alarmType)}, this.alarmType == 1 ? null : "hour, minutes ASC");
        }
    }
}
