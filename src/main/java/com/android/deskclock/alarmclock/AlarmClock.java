package com.android.deskclock.alarmclock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.alarmclock.AlarmClockTouchListener;
import com.android.deskclock.DigitalClock;
import com.android.deskclock.ui.DeskShadowView;
import com.hihonor.android.telephony.HwTelephonyManager;
import com.hihonor.android.widget.ListView;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.ClockMoveAnimator;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;
import com.hihonor.uikit.phone.hwfloatingactionbutton.widget.HwFloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alarmclock.util.AlarmViewHolder;
import alarmclock.util.BaseClockFragment;
import app.solnevia.SolneViaUtils;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * The alarm tab: a header with the current time (digital, or analog after a tap) and when the
 * next alarm rings, the list of alarms with their switches, and the add button. The list follows
 * the provider through a content observer; rows open SetAlarm, a long press opens
 * DeleteAlarmActivity, and with the swipe list a row can be swiped open and deleted.
 * <p>
 * Arguments (all optional): "pending_action" = "add_alarm" opens a new alarm, "edit_next_alarm"
 * the alarm that rings next.
 */
public class AlarmClock extends BaseClockFragment implements View.OnClickListener {
    private static final String TAG = "AlarmClock";
    private static final int QUERY_TOKEN = 10001;
    private static final String UPDATE_ALARM_LIST_ACTION = "com.android.deskclock.updatealarmlist";
    private static final String ARG_PENDING_ACTION = "pending_action";
    private static final String ACTION_ADD_ALARM = "add_alarm";
    private static final String ACTION_EDIT_NEXT_ALARM = "edit_next_alarm";
    private static final long CLOCK_SWITCH_DURATION = 300L;

    AlarmClock$UpdateHandler mHandler;
    Calendar mFullTime;
    long mNextAlarmTime;

    /**
     * Hours until the armed alarm rings, rounded up; 0 when no alarm is armed.
     */
    int mNextAlarmHour;
    Cursor mCursor;
    ListView mAlarmsList;
    BaseAdapter mAdapter;
    View mAnalogClock;
    DigitalClock mDigitalClock;
    View mAlarmClockPanel;
    DeskShadowView mDeskShadowView;
    ClockMoveAnimator mClockMoveAnimator;
    ViewTreeObserver mViewTreeObserver;
    boolean mIsHonor;
    boolean mLongPress;
    boolean isEmptyAdapter = true;
    long mLastTime;
    MuslimAlarmController mMuslimClock;
    View mMuslimCard;
    ViewGroup mMuslimCardLayout;

    private AlarmClock$BackgroundQueryHandler mQueryHandler;
    private AlarmClock$AlarmContentObserver mContentObserver;
    private AlarmListUpdateReceiver mListUpdateReceiver;
    private Runnable mClockRunnable;
    private TextView mNextAlarmText;
    private HwRecyclerView mNoAlarmList;
    private NoAlarmAdapter mNoAlarmAdapter;
    private HwFloatingActionButton mFab;
    private Cursor mListCursor;
    private int mLastShownMinute = -1;
    private boolean mMuslimViewsBound;

    /**
     * A switch of the alarm list between the prayer alarms and the others.
     */
    public interface BackgroundUpgradeCallBack {
        void onBackgroundUpdate(boolean isUpdated);
    }

    /**
     * Told when a new cloud configuration changes which prayer-alarm features apply.
     */
    public interface FreshMuslimUICallback {
        void onRefreshUIFromCloudCfg();
    }

    // ------------------------------------------------------------ static entry points

    /**
     * Clicks of the add button.
     */
    public static void handleViewClick(AlarmClock alarmClock, View view) {
        if (alarmClock == null || view == null) {
            return;
        }
        if (view.getId() == R.id.fab_add_alarm) {
            alarmClock.addNewAlarm();
        }
    }

    /**
     * A tap on the header clock switches between the digital and the analog clock.
     */
    public static void handleSwitchViewClick(AlarmClock alarmClock, View view) {
        if (alarmClock == null || alarmClock.mDigitalClock == null || alarmClock.mAnalogClock == null) {
            return;
        }
        if (alarmClock.mDigitalClock.getVisibility() == View.VISIBLE) {
            Animation hide = new AlphaAnimation(1f, 0f);
            hide.setDuration(CLOCK_SWITCH_DURATION);
            hide.setAnimationListener(new ClockToAnalogAnimationListener(alarmClock));
            alarmClock.mDigitalClock.startAnimation(hide);
        } else {
            Animation hide = new AlphaAnimation(1f, 0f);
            hide.setDuration(CLOCK_SWITCH_DURATION);
            hide.setAnimationListener(new AnalogClockHideAnimationListener(alarmClock));
            alarmClock.mAnalogClock.startAnimation(hide);
            if (alarmClock.mDeskShadowView != null) {
                alarmClock.mDeskShadowView.setVisibility(View.INVISIBLE);
            }
            Animation show = new AlphaAnimation(0f, 1f);
            show.setDuration(CLOCK_SWITCH_DURATION);
            show.setAnimationListener(new DigitalClockShowAnimationListener(alarmClock));
            alarmClock.mDigitalClock.startAnimation(show);
        }
    }

    /**
     * Runs an action handed to the tab: "add_alarm" or "edit_next_alarm".
     */
    public static void handlePendingAction(AlarmClock alarmClock, String action) {
        if (alarmClock == null || alarmClock.getActivity() == null) {
            return;
        }
        Logger2.d(TAG, "handlePendingAction " + action);
        if (ACTION_ADD_ALARM.equals(action)) {
            alarmClock.addNewAlarm();
        } else if (ACTION_EDIT_NEXT_ALARM.equals(action)) {
            Alarm next = Alarms.getNowAlertAlarmId();
            if (next == null) {
                alarmClock.addNewAlarm();
            } else if (alarmClock.mHandler != null) {
                alarmClock.mHandler.sendMessage(alarmClock.mHandler.obtainMessage(1, next));
            }
        }
    }

    /**
     * One frame of a fade: the animated value is the view's alpha.
     */
    public static void applyAnimatedValue(View view, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (view != null && value instanceof Float) {
            view.setAlpha((Float) value);
        }
    }

    /**
     * The list switched between prayer alarms (true) and the others: the next-alarm line is for
     * the others only, and the list is read again.
     */
    public static void onBackgroundUpgraded(AlarmClock alarmClock, Activity activity, boolean isUpdated) {
        if (alarmClock == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (alarmClock.mNextAlarmText != null) {
            alarmClock.mNextAlarmText.setVisibility(isUpdated ? View.GONE : View.VISIBLE);
        }
        alarmClock.startQuery();
    }

    /**
     * Once a minute: next-alarm line and rows (a snooze may have ended).
     */
    public static void refreshAlarm(AlarmClock alarmClock) {
        if (alarmClock == null) {
            return;
        }
        alarmClock.updateNextAlarmInfo();
        if (alarmClock.mAlarmsList != null) {
            alarmClock.mAlarmsList.invalidateViews();
        }
    }

    /**
     * Whether the alarm of the id is the one ringing now.
     */
    public static boolean isRing(int alarmId, Context context) {
        if (context == null) {
            return false;
        }
        return DeskUtils.getMigratedPreferences(context, "AlarmClock").getInt("ring_alarm", -1) == alarmId;
    }

    /**
     * Touches on the alarm list: a press closes every swiped-open row except the one pressed.
     * Returns false so the list still scrolls and clicks.
     */
    public static boolean onViewTouch(MotionEvent event, View view) {
        if (event == null || event.getActionMasked() != MotionEvent.ACTION_DOWN || !(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!(child instanceof HnSwipeLayout)) {
                continue;
            }
            boolean pressed = event.getY() >= child.getTop() && event.getY() < child.getBottom();
            HnSwipeLayout row = (HnSwipeLayout) child;
            if (!pressed && row.getOpenStatus() != HnSwipeLayout.Status.Close) {
                row.close(true);
            }
        }
        return false;
    }

    /**
     * Runs once the tab is laid out (posted as ActionRunnable type 0): in landscape the empty view
     * leaves room for the add button.
     */
    static void runPostedTask(AlarmClock alarmClock) {
        if (alarmClock.mNoAlarmAdapter != null && alarmClock.mFab != null && alarmClock.getActivity() != null) {
            alarmClock.mNoAlarmAdapter.setBottomOffset(alarmClock.mFab.getHeight());
            alarmClock.mNoAlarmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A row coming into the list fades in.
     */
    public static Animator createFillInAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(CLOCK_SWITCH_DURATION);
        return animator;
    }

    // ------------------------------------------------------------ life cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.alarm_clock, container, false);
        mHandler = new AlarmClock$UpdateHandler(new WeakReference<>(this));
        mFullTime = Calendar.getInstance();
        mClockRunnable = new AlarmClock$AlarmClockRunnable(new WeakReference<>(this));
        mAlarmClockPanel = root.findViewById(R.id.alarm_clock_panel);
        mDigitalClock = root.findViewById(R.id.digital_clock);
        mAnalogClock = root.findViewById(R.id.analog_clock);
        mDeskShadowView = root.findViewById(R.id.desk_shadow_view);
        mNextAlarmText = root.findViewById(R.id.next_alarm_text);
        mMuslimCardLayout = root.findViewById(R.id.muslim_card_layout);
        mAlarmsList = root.findViewById(R.id.alarms_list);
        mNoAlarmList = root.findViewById(R.id.no_alarm_list);
        mFab = root.findViewById(R.id.fab_add_alarm);
        if (mAlarmClockPanel != null) {
            mAlarmClockPanel.setOnClickListener(new AlarmSwitchClickListener(0, this));
            mAlarmClockPanel.setAccessibilityDelegate(new HeadViewAccessibilityDelegate(this, mAlarmClockPanel));
            mViewTreeObserver = mAlarmClockPanel.getViewTreeObserver();
            mViewTreeObserver.addOnPreDrawListener(new AlarmClock$PreviewObserver(new WeakReference<>(this)));
        }
        if (mAnalogClock != null) {
            mAnalogClock.setVisibility(View.INVISIBLE);
        }
        if (mDeskShadowView != null) {
            mDeskShadowView.setVisibility(View.INVISIBLE);
        }
        if (mAlarmsList != null) {
            mAlarmsList.setOnTouchListener(new AlarmClockTouchListener(1));
        }
        if (mNoAlarmList != null) {
            mNoAlarmList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mNoAlarmAdapter = new NoAlarmAdapter(getActivity(), mNoAlarmList);
            mNoAlarmAdapter.setClock(this);
            mNoAlarmList.setAdapter(mNoAlarmAdapter);
        }
        if (mFab != null) {
            mFab.setOnClickListener(new AlarmOnClickListener(0, this));
            root.post(new ActionRunnable(0, this));
        }
        initMuslim(root);
        View muslimOff = root.findViewById(R.id.muslim_turn_off);
        if (muslimOff != null) {
            muslimOff.setOnClickListener(this);
        }
        Context context = getActivity();
        mQueryHandler = new AlarmClock$BackgroundQueryHandler(this, context.getContentResolver());
        mContentObserver = new AlarmClock$AlarmContentObserver(mHandler, new WeakReference<>(this));
        context.getContentResolver().registerContentObserver(Alarm.Columns.CONTENT_URI, true, mContentObserver);
        mListUpdateReceiver = new AlarmListUpdateReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(mListUpdateReceiver,
                new IntentFilter(UPDATE_ALARM_LIST_ACTION));
        return root;
    }

    /**
     * Prayer alarms: the controller owns the add button once its tab is on; a region that offers
     * them and has not decided yet shows the policy card.
     */
    private void initMuslim(View root) {
        mMuslimClock = new MuslimAlarmController(this, new AlarmClockUpgradeCallback(this, getActivity()));
        if (mFab != null) {
            mMuslimClock.setFab(mFab);
        }
        // A network of another country asks the country gate again.
        mMuslimClock.shouldResetForPlmn(HwTelephonyManager.getDefault().getRegPlmn());
        mMuslimClock.loadMuslimStatus();
        if (mMuslimClock.isEnabled()) {
            mMuslimClock.bindView(root);
            mMuslimViewsBound = true;
        } else if (mMuslimClock.getMuslimStatus() == 0 && mMuslimCardLayout != null) {
            mMuslimCard = LayoutInflater.from(getActivity()).inflate(R.layout.muslim_policy_card,
                    mMuslimCardLayout, false);
            mMuslimCardLayout.addView(mMuslimCard);
            mMuslimClock.bindPolicyView(this, mMuslimCard);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the delete screen: its long press sent no click to clear the flag.
        mLongPress = false;
        startQuery();
        calculatorTime();
        updateFormatTimeView(mFullTime, true);
        updateNextAlarmInfo();
        mHandler.removeCallbacks(mClockRunnable);
        mHandler.post(mClockRunnable);
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessage(2);
        Bundle args = getArguments();
        String action = args == null ? null : args.getString(ARG_PENDING_ACTION);
        if (!TextUtils.isEmpty(action)) {
            args.remove(ARG_PENDING_ACTION);
            mHandler.post(new SwitchableRunnable(0, this, action));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacks(mClockRunnable);
            mHandler.removeMessages(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = getActivity();
        if (context != null) {
            if (mContentObserver != null) {
                context.getContentResolver().unregisterContentObserver(mContentObserver);
            }
            if (mListUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mListUpdateReceiver);
            }
        }
        mContentObserver = null;
        mListUpdateReceiver = null;
        if (mQueryHandler != null) {
            mQueryHandler.cancelOperation(QUERY_TOKEN);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMuslimClock != null && mMuslimViewsBound) {
            mMuslimClock.release();
        }
        if (mAdapter instanceof CursorAdapter) {
            ((CursorAdapter) mAdapter).changeCursor(null);
        }
        closeListCursor();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
        mAdapter = null;
    }

    /**
     * Muslim policy card: "open" turns prayer alarms on once the policy is agreed, "close" hides
     * the card for good; the prayer header's "turn off" ends prayer alarms.
     */
    @Override
    public void onClick(View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        if (view.getId() == R.id.close_muslim) {
            new MuslimCardConfirmListener(this).confirm();
        } else if (view.getId() == R.id.open_muslim) {
            if (!MuslimUtils.getBooleanPref(getActivity(), "muslim_policy_status")) {
                Logger2.d(TAG, "muslim policy not agreed");
                return;
            }
            if (mMuslimCard != null && mMuslimCardLayout != null) {
                mMuslimCardLayout.removeView(mMuslimCard);
                mMuslimCard = null;
            }
            mMuslimClock.enableMuslimAlarm(getView());
            mMuslimViewsBound = true;
        } else if (view.getId() == R.id.muslim_turn_off && mMuslimViewsBound) {
            // Off for good (status 3): the prayer alarms, their service and widgets go.
            MuslimUtils.saveInt(getActivity(), "muslim_status", 3);
            mMuslimClock.disableMuslimAlarm();
            mMuslimViewsBound = false;
            startQuery();
        }
    }

    // ------------------------------------------------------------ list

    /**
     * Reads the alarms of the shown kind (prayer alarms or the others) in the background.
     */
    public void startQuery() {
        if (mQueryHandler == null) {
            return;
        }
        int alarmType = MuslimAlarmController.isMuslimEnabled() ? 1 : 0;
        mQueryHandler.cancelOperation(QUERY_TOKEN);
        mQueryHandler.startQuery(QUERY_TOKEN, null, Alarm.Columns.CONTENT_URI, null, "alarmtype = ?",
                new String[] {String.valueOf(alarmType)}, alarmType == 1 ? null : "hour, minutes ASC");
    }

    /**
     * Shows the alarms of mCursor. Devices with the delete animation use the swipe list, which
     * animates pending deletes away first; others bind the cursor directly.
     */
    public void updateUi() {
        Activity activity = getActivity();
        if (activity == null || mAlarmsList == null || mCursor == null || mCursor.isClosed()) {
            return;
        }
        isEmptyAdapter = mCursor.getCount() == 0;
        boolean muslim = MuslimAlarmController.isMuslimEnabled();
        if (SolneViaUtils.isMagicSdkOk) {
            if (mListCursor != mCursor) {
                closeListCursor();
                mListCursor = mCursor;
            }
            List<Alarm> alarms = getAlarmsByCursor();
            if (!(mAdapter instanceof AlarmSwipeAdapter)) {
                mAdapter = new AlarmSwipeAdapter(activity, new ArrayList<>(alarms), R.layout.alarm_time, this, null,
                        null, muslim);
                mAlarmsList.setAdapter(mAdapter);
            } else if (((AlarmSwipeAdapter) mAdapter).getDeleteFlag()) {
                mAlarmsList.deleteItemsWithAnimator(((AlarmSwipeAdapter) mAdapter).getDeletItems(),
                        new AlarmDeleteAnimatorCallback(this));
            } else {
                ((AlarmSwipeAdapter) mAdapter).updateData(alarms, muslim);
            }
        } else if (mAdapter instanceof CursorAdapter) {
            ((CursorAdapter) mAdapter).changeCursor(mCursor);
        } else {
            mAdapter = new AlarmClock$AlarmTimeAdapter(this, activity, mCursor);
            mAlarmsList.setAdapter(mAdapter);
        }
        updateUi(false);
    }

    /**
     * Shows the list or, with no alarm, the empty view (with its loading state for prayer times),
     * and refreshes the next-alarm line.
     */
    public void updateUi(boolean showLoading) {
        if (mAlarmsList != null) {
            mAlarmsList.setVisibility(isEmptyAdapter ? View.GONE : View.VISIBLE);
        }
        if (mNoAlarmList != null) {
            mNoAlarmList.setVisibility(isEmptyAdapter ? View.VISIBLE : View.GONE);
            if (mNoAlarmAdapter != null) {
                mNoAlarmAdapter.setShowLoading(showLoading);
                mNoAlarmAdapter.notifyDataSetChanged();
            }
        }
        updateNextAlarmInfo();
    }

    /**
     * The alarms of mCursor, with the days of the shift alarms filled in.
     */
    public List<Alarm> getAlarmsByCursor() {
        ArrayList<Alarm> alarms = new ArrayList<>();
        if (mCursor == null || mCursor.isClosed()) {
            return alarms;
        }
        if (mCursor.moveToFirst()) {
            do {
                alarms.add(new Alarm(mCursor));
            } while (mCursor.moveToNext());
        }
        Context context = getActivity();
        if (context != null && !alarms.isEmpty()) {
            Alarms.updateShiftAlarm(Alarms.getShiftAlarmsCursor(context.getContentResolver()), alarms);
        }
        return alarms;
    }

    /**
     * The views of an alarm row. A new row also gets the tap (edit) and long-press (delete
     * screen) listeners; the row's list position is kept under R.id.alarm_position.
     */
    public AlarmViewHolder initViewHolder(View view) {
        Object tag = view.getTag();
        AlarmViewHolder holder;
        if (tag instanceof AlarmViewHolder) {
            holder = (AlarmViewHolder) tag;
        } else {
            holder = AlarmSwipeAdapter.createViewHolder(view);
            if (view instanceof HnSwipeLayout) {
                HnSwipeLayout swipeLayout = (HnSwipeLayout) view;
                swipeLayout.setOnClickListener(new AlarmClickListener(this, swipeLayout));
                swipeLayout.setOnLongClickListener(new AlarmLongClickListener(this, swipeLayout));
            }
        }
        // The cursor adapter binds with the cursor moved to the row.
        if (mAdapter instanceof CursorAdapter && mCursor != null && !mCursor.isClosed()) {
            view.setTag(R.id.alarm_position, mCursor.getPosition());
        }
        return holder;
    }

    /**
     * A tap on a swiped-open row only closes it.
     */
    public boolean isItemSwipeOpenToClose(View view) {
        if (view instanceof HnSwipeLayout) {
            HnSwipeLayout row = (HnSwipeLayout) view;
            if (row.getOpenStatus() != HnSwipeLayout.Status.Close) {
                row.close(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens SetAlarm for a new alarm.
     */
    public void addNewAlarm() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetAlarm.class);
        startActivity(intent);
    }

    private void closeListCursor() {
        if (mListCursor != null && mListCursor != mCursor && !mListCursor.isClosed()) {
            mListCursor.close();
        }
        mListCursor = null;
    }

    // ------------------------------------------------------------ header

    /**
     * Takes the time now and when the armed alarm rings.
     */
    public void calculatorTime() {
        long now = System.currentTimeMillis();
        if (mFullTime == null) {
            mFullTime = Calendar.getInstance();
        }
        mFullTime.setTimeInMillis(now);
        Context context = getActivity();
        mNextAlarmTime = context == null ? 0L : Alarms.getNowAlarmTime(context);
        long left = mNextAlarmTime - now;
        mNextAlarmHour = left > 0L ? (int) ((left + 3600000L - 1L) / 3600000L) : 0;
    }

    /**
     * Shows the time on the header clock; without force only a new minute is drawn.
     */
    public void updateFormatTimeView(Calendar time, boolean force) {
        if (time == null || mDigitalClock == null) {
            return;
        }
        int minute = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
        if (!force && minute == mLastShownMinute) {
            return;
        }
        mLastShownMinute = minute;
        mDigitalClock.updateTime(time);
    }

    /**
     * The next-alarm line: how long until the armed alarm, or that every alarm is off.
     */
    public void updateNextAlarmInfo() {
        calculatorTime();
        if (mNextAlarmText == null) {
            return;
        }
        String nextAlarm = mNextAlarmTime > System.currentTimeMillis() ? Alarms.formatNextAlarmTime() : "";
        if (TextUtils.isEmpty(nextAlarm)) {
            mNextAlarmText.setText(R.string.tips_all_alarms_closed);
        } else {
            mNextAlarmText.setText(nextAlarm);
        }
    }
}
