package stopwatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.stopwatch.StopwatchService;
import com.hihonor.deskclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public class StopwatchPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void probe() {
        ActivityController<AlarmsMainActivity> controller = Robolectric.buildActivity(AlarmsMainActivity.class,
                new Intent(app, AlarmsMainActivity.class).putExtra("deskclock.select.tab", 2)).setup();
        AlarmsMainActivity activity = controller.get();
        TextView elapsed = activity.findViewById(R.id.stopwatch_time);
        View hand = activity.findViewById(R.id.secondhand);
        System.out.println("INIT " + elapsed.getText() + " rot " + hand.getRotation());
        activity.findViewById(R.id.stopwatch_start_tv_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1230));
        System.out.println("RUN " + elapsed.getText() + " rot " + hand.getRotation()
                + " pause vis " + activity.findViewById(R.id.stopwatch_stop_tv_btn).getVisibility());
        activity.findViewById(R.id.stopwatch_stop_tv_btn).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("PAUSED " + elapsed.getText() + " rot " + hand.getRotation());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        System.out.println("PAUSED LATER " + elapsed.getText());
        activity.findViewById(R.id.stopwatch_start_tv_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.findViewById(R.id.stopwatch_meter_times_tv_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.stopwatch_meter_times_tv_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView laps = activity.findViewById(R.id.stopwatch_lap_list);
 ShadowLooper.idleMainLooper();
        System.out.println("LIST " + activity.findViewById(R.id.stopwatch_list_layout).getVisibility() + " " + activity.findViewById(R.id.stopwatch_list_layout).getHeight() + " lv " + laps.getHeight());
        System.out.println("LAPS n " + laps.getChildCount() + " adapter " + laps.getAdapter().getCount());
        for (int i = 0; i < laps.getChildCount(); i++) {
            View row = laps.getChildAt(i);
            System.out.println("LAP " + ((TextView) row.findViewById(R.id.lap_number)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.lap_time)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.lap_total)).getText());
        }
        controller.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("SERVICE " + started);
        ServiceController<StopwatchService> service = Robolectric.buildService(StopwatchService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        System.out.println("NOTIF " + n + " actions " + (n == null ? null : n.actions.length));
        for (Notification.Action a : n.actions) {
            System.out.println("ACTION " + a.title + " " + shadowOf(a.actionIntent).getSavedIntent());
        }
        Intent pause = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        service.withIntent(pause).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        n = shadowOf(service.get()).getLastForegroundNotification();
        for (Notification.Action a : n.actions) {
            System.out.println("ACTION2 " + a.title);
        }
        System.out.println("PAGE AFTER PAUSE " + elapsed.getText());
        controller.destroy();
        AlarmsMainActivity again = Robolectric.buildActivity(AlarmsMainActivity.class,
                new Intent(app, AlarmsMainActivity.class).putExtra("deskclock.select.tab", 2)).setup().get();
        System.out.println("RESTART " + ((TextView) again.findViewById(R.id.stopwatch_time)).getText()
                + " laps " + ((ListView) again.findViewById(R.id.stopwatch_lap_list)).getAdapter().getCount());
        System.out.println("STOPPED SERVICE " + shadowOf(app).getNextStoppedService());
    }
}
