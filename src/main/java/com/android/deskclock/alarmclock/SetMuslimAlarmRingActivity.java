package com.android.deskclock.alarmclock;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;

import app.util3.DeskUtils;

/**
 * Settings screen of one prayer alarm, opened from the prayer alarm list with the alarm in
 * "intent.extra.alarm" and its list position in "extra_muslim_alarm_position". It hosts
 * SetMuslimAlarmRingFragment, which reads both extras and saves every change at once.
 */
public class SetMuslimAlarmRingActivity extends NotchAdapterActivity {
    private SetMuslimAlarmRingFragment fragment;

    private View container;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs after onCreate (posted as ActionRunnable type 1): shows the prayer's name as title once
     * the fragment has loaded the alarm.
     */
    static void runPostedTask(SetMuslimAlarmRingActivity activity) {
        if (activity.fragment != null && !activity.isFinishing()) {
            activity.fragment.updateTitle();
        }
    }

    @Override
    public View getExtraLayoutView() {
        return null;
    }

    @Override
    public View getLayoutViewGroup2() {
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_muslim_alarm_ring_activity);
        container = findViewById(R.id.set_muslim_alarm_ring_container);
        HwToolbar toolbar = findViewById(R.id.hwtoolbar);
        if (toolbar != null) {
            setActionBar(toolbar);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setupCutoutLayout();
        // A new fragment replaces any restored one; it reads the alarm from this intent again.
        fragment = new SetMuslimAlarmRingFragment();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.set_muslim_alarm_ring_container, fragment)
                .commitAllowingStateLoss();
        DeskUtils.setDisplaySideMode(this);
        getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);
        handler.post(new ActionRunnable(1, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
