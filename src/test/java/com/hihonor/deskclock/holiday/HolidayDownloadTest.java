/*
 * Checks that holiday data is fetched from a local HTTP server that the test starts on the port of
 * the app's base URL, on two paths: the download alarm that enqueues WorkManager work, and the
 * download job the alarm editor schedules. The server records each request's method and
 * If-None-Match value in requests. It answers 304 to the ETag "v1" and otherwise sends the holiday
 * JSON, or an empty body with the status the test sets. Each test then checks the stored ETag, the
 * day table in DayOfWeekRepeatUtil, the download state, the failure toast and the re-armed
 * download alarm.
 */
package com.hihonor.deskclock.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.SetAlarm;
import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.deskclock.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.config.AppConfig;
import app.util3.DeskUtils;

/**
 * The holiday data comes from the holiday server (a local HTTP server at the server_base_url the
 * app is pointed at): through WorkManager's HolidayUpdateWork, and through the editor's download
 * job SubscriptionDownloadService, both with the stored ETag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HolidayDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The year comes from the device calendar, so the JSON and the getFreeAndWorkDay lookups
     * always use the same year.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    /** Day 100 of the year (file entry "99") is a public holiday, day 101 a make-up working day. */
    private final String holidays = "{\"year\":" + year + ",\"workday\":[\"100\"],\"freeday\":[\"99\"]}";
    /**
     * Written on the server's handler thread and read by the test thread once a request has
     * finished; the handler adds to it while holding its lock.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    /**
     * volatile because the test thread changes it while the server thread reads it in the handler.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        // Both locale properties are set before initChineseRegion is called, so they are already
        // in place when it runs.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        DeskUtils.initChineseRegion();
        // The helper keeps the context of its first caller for the process, and the loaded holiday
        // tables stay loaded; each test is a new process here.
        Field instance = DownloadChineseRecessHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The field names are looked up by reflection; if one is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setUp.
        Field loaded = DayOfWeekRepeatUtil.class.getDeclaredField("hasWorkDayFn");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // The port comes from the app's own base URL, so the app's requests reach this server; a
        // URL with no port gives -1, and InetSocketAddress rejects it.
        server = startServer(URI.create(AppConfig.getBaseUrl(app)).getPort());
        server.createContext("/holiday/recess", exchange -> {
            // Java joins a missing header as "null", so an entry of "GET " means the header was
            // sent with an empty value.
            String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + etag);
            }
            // The 304 path applies only while status is 200; once the test sets 500, even a
            // request with "v1" gets the error.
            if (status == 200 && "v1".equals(etag)) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                byte[] body = status == 200 ? holidays.getBytes(StandardCharsets.UTF_8) : new byte[0];
                exchange.getResponseHeaders().add("ETag", "v1");
                // A length of -1 tells HttpServer there is no body, so the 500 reply and the 304
                // reply have none; a length of 0 would switch to chunked encoding instead.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends the response on both branches.
            exchange.close();
        });
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The check avoids getInstance in a test that never started WorkManager, because
        // getInstance would throw there.
        if (WorkManager.isInitialized()) {
            // The process ends: the next test starts without this test's WorkManager.
            WorkManager.getInstance(app).cancelAllWork().getResult().get();
            Field started = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            started.setAccessible(true);
            // With the default instance cleared, isInitialized is false in the next test, and the
            // startup provider builds a new WorkManager there.
            started.set(null, null);
        }
    }

    @Test
    public void downloadAlarmRunsHolidayWorkWhichStoresDataAndEtagAndArmsTheNextDownload() throws Exception {
        workdayAlarm();
        // The active network is made a connected Wi-Fi network with the VALIDATED capability
        // before WorkManager starts, so it sees the network as up from its first check.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // Android starts the app's startup provider, which starts WorkManager.
        Robolectric.buildContentProvider(InitializationProvider.class).create("com.hihonor.deskclock.androidx-startup");

        // The daily download alarm for the update worker fires, as AlarmManager sends it.
        app.sendBroadcast(new Intent("hihonor.deskclock.action.download_holiday")
                .setClass(app, AlarmReceiver.class).putExtra("is_update_worker", true));
        ShadowLooper.idleMainLooper();
        // Exactly one work item must be tagged after the broadcast: the alarm receiver enqueued
        // one download.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("immediatelyHolidayTag").get();
        assertEquals(1, work.size());
        // The network is up: WorkManager runs the work on its own threads.
        WorkInfo.State state;
        // The wait is bounded at 20 seconds of wall time and checks every 20 ms; the main looper
        // is idled on each pass so that callbacks WorkManager posts there can run.
        long end = System.currentTimeMillis() + 20000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            state = WorkManager.getInstance(app).getWorkInfoById(work.get(0).getId()).get().getState();
        } while (!state.isFinished() && System.currentTimeMillis() < end);
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        // A single request with an empty ETag: the first download had no stored tag.
        assertEquals(List.of("GET "), requests);
        assertEquals("v1", app.getSharedPreferences("subscription_settings_preferences", 0).getString("ETag", null));
        assertEquals(DayOfWeekRepeatUtil.FREE_DAY, DayOfWeekRepeatUtil.getFreeAndWorkDay(year, 100));
        assertEquals(DayOfWeekRepeatUtil.WORKDAY, DayOfWeekRepeatUtil.getFreeAndWorkDay(year, 101));
        ShadowAlarmManager.ScheduledAlarm next = downloadAlarm();
        // The Robolectric clock does not move during the wait, so the trigger is exactly now plus
        // 86400000 ms, which is 24 hours.
        assertEquals(SystemClock.elapsedRealtime() + 86400000L, next.getTriggerAtMs());
        assertTrue(shadowOf(next.operation).getSavedIntent().getBooleanExtra("is_update_worker", false));

        // Done for today: the alarm firing again starts no second download.
        app.sendBroadcast(new Intent("hihonor.deskclock.action.download_holiday")
                .setClass(app, AlarmReceiver.class).putExtra("is_update_worker", true));
        ShadowLooper.idleMainLooper();
        // Still one item under the tag, so the second firing enqueued nothing.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("immediatelyHolidayTag").get().size());
    }

    @Test
    public void editorDownloadJobSendsEtagKeepsDataOn304AndReportsFailureToTheEditor() {
        Alarm alarm = workdayAlarm();
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("intent.extra.alarm", alarm)).setup().get();
        // Working days chosen without holiday data: the editor asks for the download job.
        editor.enableHoliday();
        // The job id 105 and the service class name are what identify the editor's request; a
        // change to either breaks this lookup.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(105);
        assertNotNull(job);
        assertEquals(SubscriptionDownloadService.class.getName(), job.getService().getClassName());

        // First run: no stored ETag, so the server sends the data with "v1". The download state
        // becomes 0 and day 100 is read as a free day.
        runDownloadJob();
        assertEquals(List.of("GET "), requests);
        assertEquals(0, DayOfWeekRepeatUtil.getDownloadState(app));
        assertEquals(DayOfWeekRepeatUtil.FREE_DAY, DayOfWeekRepeatUtil.getFreeAndWorkDay(year, 100));

        // Second run: the stored "v1" is sent, and the server answers 304. State 3 is recorded
        // while the earlier table stays loaded.
        runDownloadJob();
        assertEquals("the stored ETag is sent", "GET v1", requests.get(1));
        assertEquals("not modified", 3, DayOfWeekRepeatUtil.getDownloadState(app));
        assertEquals(DayOfWeekRepeatUtil.FREE_DAY, DayOfWeekRepeatUtil.getFreeAndWorkDay(year, 100));
        // The 304 path must not show the failure toast that the 500 run below is expected to show.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.alarm_wokeday_info_fail)));

        status = 500;
        // Third run: a 500 with no body. The state becomes 1, the failure toast is shown and a new
        // download alarm is scheduled.
        runDownloadJob();
        assertEquals(1, DayOfWeekRepeatUtil.getDownloadState(app));
        assertTrue("the editor tells the data is missing",
                ShadowToast.showedToast(app.getString(R.string.alarm_wokeday_info_fail)));
        assertNotNull("a later try is armed", downloadAlarm());
    }

    /** The platform runs the enqueued job: the service handles the work the editor enqueued. */
    private void runDownloadJob() {
        // The service is created but its job machinery is not used; onHandleWork is called
        // directly, so the download runs on the test thread before the method returns.
        SubscriptionDownloadService service = Robolectric.buildService(SubscriptionDownloadService.class).create().get();
        service.onHandleWork(new Intent(app, SubscriptionDownloadService.class)
                .putExtra("download_holiday_broadcast_action", "SERVICE_DOWNLOAD_DATA"));
        service.onDestroy();
        // Idling after onDestroy runs whatever the download posted to the main thread, such as the
        // toast checked later.
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager.ScheduledAlarm downloadAlarm() {
        // Returns the first scheduled alarm whose PendingIntent carries the download action, or
        // null if none does; the tests treat null as "no alarm armed".
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("hihonor.deskclock.action.download_holiday".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private Alarm workdayAlarm() {
        // An enabled 7:00 alarm with real repeat type 4, stored through Alarms.addAlarm; the
        // editor test passes this same object to SetAlarm.
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setMinutes(0);
        alarm.setEnabled(true);
        alarm.setRealRepeatType(4);
        Alarms.addAlarm(app, alarm);
        return alarm;
    }

    /** The port is the one the app is pointed at; another run may hold it for a moment. */
    static HttpServer startServer(int port) throws IOException, InterruptedException {
        // Up to 101 bind attempts with 100 ms pauses between them, about 10 seconds in all, before
        // the last BindException is thrown to the caller.
        for (int tries = 0; ; tries++) {
            try {
                // Bound to the loopback address only; backlog 0 leaves the queue length to the
                // system default.
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.start();
                return server;
            } catch (BindException e) {
                if (tries == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
