package com.android.deskclock.timer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.window.OnBackInvokedDispatcher;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.card.QuickTimingAppWidgetProvider;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Time-up screen, opened over the lock screen by the timer alert notification (or directly by
 * TimerService when the keyguard is locked). It shows how long ago the timer ran out, counted from
 * the extra END_TIME on the elapsedRealtime clock, and closes the alert from its close button or
 * back. TimerService keeps it through TimerAlertLifecycleCallbacks and finishes it when the alert
 * ends elsewhere.
 */
public class TimerAlertActivity extends Activity {
    private static final String TAG = "TimerAlertActivity";
    private static final int MISSED_NOTIFICATION_ID = 2147483643;

    private TimerAlertHandler mHandler;
    private HwTextView mOvertimeView;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.timer_alert_activity);
        mHandler = new TimerAlertHandler(this);
        mOvertimeView = findViewById(R.id.timer_alert_overtime);
        RelativeLayout root = findViewById(R.id.timer_alert_root);
        root.setOnApplyWindowInsetsListener(new InsetsTranslationListener(root));
        RelativeLayout closeLayout = findViewById(R.id.timer_alert_close_layout);
        closeLayout.setOnTouchListener(new TouchFadeListener(closeLayout));
        closeLayout.setOnClickListener(this::onCloseClicked);
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> onCloseClicked(null));
        Logger2.d(TAG, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        mHandler.removeMessages(1);
    }

    /**
     * Leaving for the home screen closes the alert unless the screen comes back within a second.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        mHandler.sendEmptyMessageDelayed(3, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void onCloseClicked(View view) {
        closeAlert(this);
        finish();
    }

    /**
     * Shows the overtime as "-mm:ss" (or "-hh:mm:ss"), in whole seconds.
     */
    static void updateOvertime(TimerAlertActivity activity, long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        String text = QuickTimingAppWidgetProvider.formatDuration(seconds * 1000L, false);
        activity.mOvertimeView.setText("-" + text);
        activity.mOvertimeView.setContentDescription(DeskUtils.formatTimerDuration((int) seconds, activity));
    }

    static TimerAlertHandler getHandler(TimerAlertActivity activity) {
        return activity.mHandler;
    }

    static boolean isActivityResumed(TimerAlertActivity activity) {
        return activity.mResumed;
    }

    /**
     * Asks TimerService to end the alert; a service that is gone is started for it.
     */
    static void closeAlert(TimerAlertActivity activity) {
        activity.mHandler.removeCallbacksAndMessages(null);
        TimerService service = TimerService.getInstance();
        if (service != null) {
            TimerService.closeAlert(service);
        } else {
            Intent intent = new Intent(activity, TimerService.class);
            intent.setAction("hihonor.deskclock.action.close_timer_alert");
            activity.startService(intent);
        }
    }

    /**
     * The alert closed unanswered: a notification tells the user that the timer ran out.
     */
    static void onAlertTimeout(TimerAlertActivity activity) {
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        Intent mainIntent = new Intent(activity, AlarmsMainActivity.class);
        mainIntent.putExtra("deskclock.select.tab", 3);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 3, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(activity, "timer")
                .setSmallIcon(R.drawable.ic_notify_timer)
                .setContentTitle(activity.getString(R.string.timer_out))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(MISSED_NOTIFICATION_ID, notification);
    }
}
