/*
 * Hosts an AlarmDateSettingHelper fragment that edits the repeat rule of one Alarm and returns the
 * edited alarm to SetAlarm. onCreate takes the alarm from the launching intent, or from saved
 * state after recreation, hands it to the fragment and commits the fragment at once. onResume then
 * links the fragment's list to the scrollbar and the blur pattern. navigateBack and
 * handleBackInvoked both end in returnResult, which copies the fragment's choices into the alarm
 * before the activity finishes.
 */
package com.android.deskclock.alarmclock;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

import com.hihonor.android.preference.PreferenceFragmentEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import app.util3.DeskUtils;

/**
 * 设置闹钟的日期和循环规则
 *
 */
public class SetRepeatActivity extends NotchAdapterActivity {
    /**
     * Stays -1, like minute, when no alarm could be read from the intent or the saved state.
     */
    private int hour = -1;

    private int minute = -1;

    private AlarmDateSettingHelper repeatFragment;

    private Alarm alarm;

    private HwToolbar toolbar;

    /**
     * Chooses how returnResult delivers the alarm and whether onResume scrolls the list.
     */
    private boolean fromPendingIntent = false;

    /**
     * Layout margin captured on the first resume; it is the base to which the current safe inset
     * is added.
     */
    private Integer scrollbarBaseMarginEnd;

    public static void navigateBack(SetRepeatActivity activity) {
        activity.returnResult();
    }

    public static void handleBackInvoked(SetRepeatActivity activity) {
        activity.returnResult();
    }

    static HwToolbar getToolbar(SetRepeatActivity activity) {
        return activity.toolbar;
    }

    @Override
    public View getExtraLayoutView() {
        return null;
    }

    @Override
    public View getLayoutViewGroup2() {
        return null;
    }

    public Alarm getAlarm() {
        return this.alarm;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_repeat_container);
        // Both the intent alarm and any saved alarm are read only when the intent carries extras.
        // A saved alarm replaces the intent alarm, so edits made before recreation are kept.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromPendingIntent = DeskUtils.getBooleanExtra(getIntent(),
                    "fromPendingIntent", false);
            if (fromPendingIntent) {
                if (getIntent().hasExtra("mcpAlarm")) {
                    alarm = (Alarm) DeskUtils.getParcelableExtra(getIntent(), "mcpAlarm");
                }
            } else {
                alarm = (Alarm) getIntent().getExtras().getParcelable("currentAlarm");
            }
            if (savedInstanceState != null) {
                alarm = savedInstanceState.getParcelable("current_repeat_type");
            }
            if (alarm != null) {
                hour = alarm.getHour();
                minute = alarm.getMinutes();
            }
        }
        toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new SwitchClickListener(1,this));
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.alarm_repeat);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setupCutoutLayout();
        Bundle args = new Bundle();
        repeatFragment = new AlarmDateSettingHelper();
        repeatFragment.setArguments(args);
        repeatFragment.setAlarm(alarm);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // executePendingTransactions runs the commit now, so the fragment is attached before
        // setUpdate below and before onResume asks it for its ListView.
        transaction.replace(R.id.set_repeat_container, repeatFragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        // Restores the update flag that onSaveInstanceState stored next to the alarm.
        if (savedInstanceState != null) {
            Boolean isUpdate = savedInstanceState.getBoolean("current_repeat_type_is_update");
            repeatFragment.setUpdate(isUpdate);
        }
        DeskUtils.setDisplaySideMode(this);
        getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);
        getWindow().setNavigationBarColor(getResources().getColor(
                R.color.magic_color_bg_cardview, getTheme()));
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                new RepeatBackCallback(this, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGestureNavigation()) {
            enableEdgeToEdge();
        }
        HnBlurBasePattern pattern = (HnBlurBasePattern) findViewById(R.id.hn_blur_pattern);
        ListView lv = PreferenceFragmentEx.getListView(repeatFragment);
        HwScrollbarView scrollbar = findViewById(R.id.scrollbar);
        Rect rect = DeskUtils.getDisplaySafeInsets();
        if (scrollbar != null) {
            ViewGroup.LayoutParams layoutParams = scrollbar.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                // Because the base is taken only once, repeated resumes do not stack insets: a
                // base of 16 with a right inset of 40 gives 56 on every resume, not 56, then 96.
                if (scrollbarBaseMarginEnd == null) {
                    scrollbarBaseMarginEnd = params.getMarginEnd();
                }
                params.setMarginEnd(scrollbarBaseMarginEnd + rect.right);
                scrollbar.setLayoutParams(params);
            }
            HwScrollbarHelper.bindListView(lv, scrollbar);
            HnPatternHelper.bindListView(lv, pattern, scrollbar);
            // Only runs when a scrollbar view exists and the activity was opened from a pending
            // intent.
            if (fromPendingIntent && lv != null) {
                lv.setSelection(7);
            }
        }
        //设置模糊底板的回调方法BlurCallback
        Drawable drawable = toolbar.getBackground();
        if (pattern != null) {
            pattern.setBlurCallBack(new BlurCallback2(this, drawable));
            //底部Inset的Height回调
            pattern.setBottomInsetsHeightCallback(new NavigationHeightListener(pattern));
        }
    }

    /**
     * saveToAlarm must run before the alarm is put into the intent, or SetAlarm would receive the
     * repeat rule as it was before editing. From a pending intent there is no caller waiting for a
     * result, so a new SetAlarm is started; otherwise the alarm goes back as RESULT_OK.
     */
    private void returnResult() {
        Intent intent = new Intent(this, SetAlarm.class);
        repeatFragment.saveToAlarm(alarm);
        intent.putExtra("currentAlarm", alarm);
        intent.putExtra("isUpdate", repeatFragment.isUpdate());
        intent.putExtra("fromPendingIntent", fromPendingIntent);
        if (fromPendingIntent) {
            startActivity(intent);
        } else {
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Writes the fragment's current choices into the alarm first, so the restored alarm in
     * onCreate reflects unsaved edits.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        repeatFragment.saveToAlarm(alarm);
        outState.putParcelable("current_repeat_type", alarm);
        Boolean isUpdate = repeatFragment.isUpdate();
        outState.putBoolean("current_repeat_type_is_update", isUpdate);
    }
}
