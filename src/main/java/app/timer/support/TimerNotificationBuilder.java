/*
 * Builds the ongoing, high-priority alert for a timer that has run out and puts the given
 * TimerService into the foreground with it. updateNotification stores the end time, then uses
 * custom card layouts when capsule display is supported or a chronometer layout with a close
 * action otherwise. It then attaches an activity intent for TimerAlertActivity and posts the
 * result under one fixed id. Call setDuration before updateNotification so the capsule data
 * carries the duration. refreshNotification repeats the last update using the stored end time,
 * which is 0 until updateNotification has run.
 */
package app.timer.support;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.timer.TimerAlertActivity;
import com.android.deskclock.timer.TimerService;
import com.hihonor.deskclock.R;

import alarmclock.util.ActivityOptionsHelper;
import alarmclock.util.AppSystemUtils;
import app.updater.sdk.LogHelper;
import app.util3.CapsuleDataBuilder;
import app.util3.DeskUtils;
import app.util3.Logger2;

@SuppressLint("RemoteViewLayout")
public final class TimerNotificationBuilder {
    private long duration;
    private long endTime;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void refreshNotification(TimerService service) {
        updateNotification(service, endTime);
    }
    /**
     * Reads the endTime field, so updateNotification has to store it first. The layout depends
     * only on whether the screen is a vertical fold.
     */
    private RemoteViews buildRemoteViews(Service service) {
        RemoteViews remoteViews;
        if (DeskUtils.isVerticalFoldScreen()) {
            remoteViews = new RemoteViews(service.getPackageName(), R.layout.lyra_timer_card_view);
        } else {
            remoteViews = new RemoteViews(service.getPackageName(), R.layout.timer_card_view);
        }
        Intent closeIntent = new Intent(service, TimerService.class);
        closeIntent.setAction("hihonor.deskclock.action.close_timer_alert");
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated builds reuse one close
        // PendingIntent instead of creating new ones.
        PendingIntent closePendingIntent = PendingIntent.getService(service, 0, closeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.operation_button_close, closePendingIntent);
        // Chronometer bases are on the elapsedRealtime clock, so endTime must use that clock to
        // display correctly.
        remoteViews.setChronometer(R.id.timer_chronometer, endTime, null, true);
        String outString = service.getString(R.string.timer_out);
        remoteViews.setTextViewText(R.id.timer_view_message, outString);
        remoteViews.setViewVisibility(R.id.operation_button_action, View.GONE);
        return remoteViews;
    }

    /**
     * Builds the timer alert notification ending at {@code endTime} and starts the service in the
     * foreground with it.
     */
    public void updateNotification(TimerService service, long endTime) {
        if (service == null) {
            Logger2.warn("TimerNtfBdr", "updateNotification failed. ontext is null");
            return;
        }
        // Stored before building, because buildRemoteViews reads the field and refreshNotification
        // reuses it.
        this.endTime = endTime;
        // When this is true, the notification still posts but gets no full-screen intent and is
        // never launched directly below.
        boolean shouldDelay = AlarmReceiver.shouldSuppressFullScreen(service);
        Resources res = service.getResources();
        String textContentStr = res.getString(R.string.timer_out);
        Notification.Builder builder = new Notification.Builder(service, "channel_timer_alert");
        Icon icon = DeskUtils.drawableToIcon(R.drawable.ic_notify_timer, service);
        builder.setSmallIcon(icon);

        if (DeskUtils.isCapsuleSupported()) {
            builder.setCustomContentView(buildRemoteViews(service));
            builder.setCustomHeadsUpContentView(buildRemoteViews(service));
        } else {
            builder.setTicker(textContentStr);
            builder.setContentTitle(textContentStr);
            // With a null sound the notification itself makes no sound, and private visibility
            // hides its contents on a secure lockscreen.
            builder.setSound(null, null);
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
            builder.setContentTitle(textContentStr);
            builder.setCategory("alarm");

            String titleStr = service.getString(R.string.close);
            Intent closeIntent = new Intent(service, TimerService.class);
            closeIntent.setAction("hihonor.deskclock.action.close_timer_alert");
            PendingIntent closePendingIntent = PendingIntent.getService(service, 0, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Action actions = new Notification.Action.Builder(icon, titleStr, closePendingIntent).build();
            builder.addAction(actions);
            String packageName = service.getPackageName();
            RemoteViews mRemoteViews = new RemoteViews(packageName, R.layout.chronometer_notif_content);
            mRemoteViews.setLong(R.id.chronometer, "setBase", endTime);
            mRemoteViews.setBoolean(R.id.chronometer, "setStarted", true);
            // With setCountDown false and endTime as the base, the chronometer counts up from the
            // moment the timer ended. For example, 90 s after endTime it reads 01:30.
            mRemoteViews.setBoolean(R.id.chronometer, "setCountDown",  false);
            mRemoteViews.setTextViewText(R.id.state, textContentStr);
            builder.setCustomContentView(mRemoteViews);
        }
        Notification notification = builder.build();
        notification.extras.putBoolean("hw_disable_ntf_delete_menu", true);
        Intent intent = new Intent(service, TimerAlertActivity.class);
        // The activity gets the same end time as an extra. Because of FLAG_UPDATE_CURRENT, each
        // call replaces that extra on the reused PendingIntent.
        intent.putExtra("END_TIME", endTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent activityPendingIntent;
        // On Android 14 and later, the activity intent carries options from
        // ActivityOptionsHelper.withBackgroundActivityStart; earlier versions pass no options.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            ActivityOptions options = ActivityOptions.makeBasic();
            options = ActivityOptionsHelper.withBackgroundActivityStart(options);
            activityPendingIntent = PendingIntent.getActivity(service, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                    options.toBundle());
        }else{
            activityPendingIntent = PendingIntent.getActivity(service, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        notification.contentIntent = activityPendingIntent;
        if (!shouldDelay) {
            notification.fullScreenIntent = activityPendingIntent;
        }
        // The ongoing flag keeps the user from swiping the alert away, and high priority keeps it
        // prominent. The lights flags are ORed onto whatever the builder set.
        notification.priority = Notification.PRIORITY_HIGH;
        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
        notification.extras.putBoolean("hw_disable_ntf_delete_menu", true);
        // The capsule data uses duration, not endTime, as its chronometer base and turns the
        // chronometer off. The attach result is only logged, so a failed attach leaves the plain
        // notification.
        if (DeskUtils.isCapsuleSupported()) {
            CapsuleDataBuilder capsuleDataBuilder = new CapsuleDataBuilder();
            String packName = service.getResources().getResourceName(R.drawable.ic_notify_timer);
            capsuleDataBuilder.setIcon(packName);
            capsuleDataBuilder.setChronometerBase(duration);
            capsuleDataBuilder.setChronometer(false);
            capsuleDataBuilder.setStatusBarTemplate("image_timer");
            notification.extras.putInt("honor.capsule.switch_type", 2);
            boolean result = capsuleDataBuilder.attachToNotification(notification);
            LogHelper.logDebug(result, "Smart Island show:", "TimerNtfBdr");
        }
        Logger2.info("TimerNotificationBuilder",
                "constructNotification -> id = 2147483645 , notification = " + notification);
        // Every call uses the same id, so a later call replaces the earlier alert instead of
        // adding a second one.
        service.startForeground(2147483645, notification);

        String channel = AppSystemUtils.getHighImportanceChannel(service, "channel_timer_alert");
        // A direct launch happens only when getHighImportanceChannel returns null or empty and
        // full-screen is not suppressed. In that case fullScreenIntent has been set.
        boolean shouldFullIntent = TextUtils.isEmpty(channel) && !shouldDelay;
        if (shouldFullIntent) {
            try {
                PendingIntent pendingIntent = notification.fullScreenIntent;
                if (pendingIntent != null) {
                    pendingIntent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                Logger2.error("TimerNotificationBuilder","fullScreenIntent send");
            }
        }

    }
}
