/*
 * Turns a parsed voice request into timer or alarm actions and keeps the JSON reply as a string.
 * processJson reads the command, domain and timer duration from the parser and then dispatches on
 * the domain. Timer commands read and write the "timer" preferences, change TimerPage's static
 * state, start or stop TimerService and build a TimerJson. Clock commands add, delete, toggle or
 * query alarms through Alarms and build an AlarmRequest. onReceive answers a timer-state broadcast
 * from the stored times. Callers read the outcome through getBackStr, so processJson or onReceive
 * must run first.
 */
package app.voice2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.deskclock.AlarmReceiver;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmKlaxon;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.timer.TimerPage;
import com.android.deskclock.timer.TimerService;
import com.hihonor.deskclock.pelrivex.service.PelriVexService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import alarmutil.AlarmHostManager;
import app.alarm.json.AlarmItem;
import app.alarm.json.TimerJson;
import app.alarmjson.AlarmRequest;
import app.updater.sdk.LogHelper;
import app.util3.DeskUtils;
import app.util3.Logger2;
import pelrivex.control.VoiceAssistConstants;

/**
 * One instance keeps a single parser and service, but each call overwrites command, target,
 * timerState, leaveTime, totalTime and backStr, so only the latest request's results remain.
 */
public final class PelriVexJsonManager {
    /**
     * Name of the preferences file that the timer keys below are read from and written to.
     */
    private static final String TIMER_PREF_NAME = "timer";
    private PelriVexService voiceService;
    private TimerJson timerJson;
    /**
     * Rebuilt for each clock-domain command in processJson; updateAlarmJson and queryAllAlarms
     * append to it, so they must only run after that branch has created it.
     */
    private AlarmRequest alarmJson;
    /**
     * Last alarm query result, shared by queryAllAlarms, getAlarmIds and updateAlarmJson.
     */
    private List<Alarm> alarmList;
    private VoiceResultParser resultParser;
    private String command;
    private String target;
    /**
     * JSON reply of the last request that got far enough to build one; it is null until then and
     * unchanged when a request fails early.
     */
    private String backStr;
    /**
     * In the timer branch this becomes the reply's result code: 0 when the command ran, 1 when the
     * current state did not allow it, and -1 for an unknown command.
     */
    private int timerState;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Remaining time, computed by initTimerTime against SystemClock.elapsedRealtime, so it is in
     * milliseconds.
     */
    private long leaveTime = 0;
    private long totalTime = 0;

    /**
     * Opens the migrated "timer" preferences through the service context and keeps one editor that
     * stopTimer and the timer branches all write through.
     */
    public PelriVexJsonManager(PelriVexService pelriVexService, VoiceResultParser voiceResultParser) {
        voiceService = pelriVexService;
        resultParser = voiceResultParser;
        if (prefs == null) {
            prefs = DeskUtils.getMigratedPreferences(voiceService, TIMER_PREF_NAME);
        }
        prefsEditor = prefs.edit();
        timerState = 0;
    }

    /**
     * Resolves the target ids through getAlarmIds, which uses explicit ids from the parser or else
     * a filtered query. It toggles each alarm, reschedules once, and then refills alarmJson from
     * the rows read back.
     */
    private void enableAlarm(boolean enable) {
        LogHelper.logDebug(enable, "enableAlarm alarm by Pelrivex, change state by ", "PelriVexJsonManager");
        ArrayList<Integer> alarmIds = getAlarmIds();
        for (int alarmId : alarmIds) {
            Logger2.debug("PelriVexJsonManager", "change alarm state by Pelrivex, alarmId is " + alarmId);
            Alarms.enableAlarmInternal(DeskClockApplication.getInstance(), alarmId, enable);
        }
        // Rescheduling happens once after the loop, so the next alert is computed from the final
        // enabled states of all changed alarms.
        Alarms.setNextAlert(DeskClockApplication.getInstance());
        updateAlarmJson(alarmIds);
        Logger2.debug("PelriVexJsonManager", "finish enableAlarm or disable alarm by Pelrivex");
    }

    /**
     * Same flow as enableAlarm, but it toggles the YoYo media flag of each target alarm instead of
     * its enabled state.
     */
    private void enableYoYoMediaAlarm(boolean enable) {
        LogHelper.logDebug(enable, "enableAlarmYoYoMedia alarm by PelriVex, change state by ", "PelriVexJsonManager");
        ArrayList<Integer> alarmIds = getAlarmIds();
        for (int alarmId : alarmIds) {
            Alarms.enableAlarmYoYoMedia(DeskClockApplication.getInstance(), alarmId, enable);
        }
        Alarms.setNextAlert(DeskClockApplication.getInstance());
        updateAlarmJson(alarmIds);
    }

    /**
     * Re-reads the rows by id, so the reply shows the stored state after the change rather than
     * the objects held before it; an empty id list gives a reply with no items.
     */
    private void updateAlarmJson(ArrayList<Integer> alarmId) {
        alarmList = queryAlarmsById(alarmId);
        // Clears anything added earlier in the same command, such as the items queryAllAlarms adds
        // while getAlarmIds runs.
        alarmJson.resetItems();
        for (Alarm alarm : alarmList) {
            AlarmItem alarmItem = new AlarmItem(alarm);
            alarmJson.addItem(alarmItem);
        }
    }

    /**
     * Explicit ids from the parser take priority. Otherwise queryAllAlarms runs its filter and the
     * ids are collected from alarmList. A null parser yields an empty list, so the callers' loops
     * do nothing.
     */
    private ArrayList<Integer> getAlarmIds() {
        if (resultParser == null) {
            Logger2.error("PelriVexJsonManager",
                    "error in enableAlarm : mPelriVexParseJson is null");
            return new ArrayList<>(4);
        }
        ArrayList<Integer> alarmIds = new ArrayList<>(4);
        if (resultParser.getAlarmIdList() == null || resultParser.getAlarmIdList().isEmpty()) {
            queryAllAlarms();
            for (Alarm alarm : alarmList) {
                alarmIds.add(alarm.getId());
            }
        } else {
            alarmIds = resultParser.getAlarmIdList();
        }
        return alarmIds;
    }

    /**
     * Passes TimerPage's state through, except that state 3 is reported only while "is_alert_now"
     * is set and becomes 0 otherwise. For example, after stopTimer sets 3 and removes that key,
     * callers see 0.
     */
    private int getTimerState() {
        if (TimerPage.getTimerState() == 3) {
            boolean isAlertNow = prefs.getBoolean("is_alert_now", false);
            if (isAlertNow) {
                return 3;
            } else {
                return 0;
            }
        } else {
            return TimerPage.getTimerState();
        }
    }

    /**
     * Loads the total and remaining time. While "beginTime" is positive, the time elapsed since
     * then is subtracted. Example: stored leaveTime 60000, beginTime 1000, now 21000 gives 60000 -
     * 20000 = 40000. With no beginTime, the stored value is used unchanged.
     */
    private void initTimerTime() {
        long beginTime;
        // The subtraction below only gives a meaningful result if beginTime was recorded with this
        // same elapsed-realtime clock.
        long curTime = SystemClock.elapsedRealtime();
        beginTime = prefs.getLong("beginTime", 0L);
        totalTime = prefs.getLong("time", 0L);
        Logger2.debug("PelriVexJsonManager", "initTime beginTime = " + beginTime + " curTime = " + curTime);
        if (beginTime <= 0){
            leaveTime = prefs.getLong("leaveTime", 0L);
        } else {
            leaveTime = prefs.getLong("leaveTime", 0L) - (curTime - beginTime);
        }
        Logger2.debug("PelriVexJsonManager", "initTime mTotalTime = " + totalTime + " mLeavelTime = " + leaveTime);
    }

    /**
     * With explicit ids it fetches exactly those alarms. Otherwise it loads every alarm in hour
     * and minute order and keeps those that pass the range, repeat-type and time filters. In both
     * cases it ends by refilling alarmJson, so resultParser and alarmJson must already be set.
     */
    private void queryAllAlarms() {
        VoiceResultParser parser = resultParser;
        if (parser.getAlarmIdList() != null && !parser.getAlarmIdList().isEmpty()) {
            alarmList = queryAlarmsById(parser.getAlarmIdList());
        } else {
            Logger2.debug("PelriVexJsonManager", "AlarmIdList is Empty ");
            Logger2.debug("PelriVexJsonManager", "queryAlarmsNoId");
            Context ctx = voiceService;
            List<Alarm> queryResult = Alarms.getAlarms(ctx.getContentResolver(), null, null, null, "hour, minutes ASC");
            int rangeType = parser.getRangeType();
            int alarmType = parser.getAlarmType();
            ArrayList<VoiceAlarmSchedule> parseList = parser.getAlarmItemList();
            ArrayList<Alarm> filtered = new ArrayList<>(4);
            SharedPreferences alarmClock = DeskUtils.getMigratedPreferences(ctx, "AlarmClock");
            // Snoozed alarm ids are stored as strings, which is why each id is converted with
            // Integer.toString before the lookup.
            Set<String> snoozeIds = alarmClock.getStringSet("snooze_ids", null);
            for (Alarm alarm : queryResult) {
                Logger2.debug("PelriVexJsonManager", "alarmId = " + alarm.getId());
                // A snoozed alarm is treated as enabled in memory only, so it passes the enabled
                // filter below; nothing here writes that change back.
                if (snoozeIds != null && snoozeIds.contains(Integer.toString(alarm.getId()))) {
                    Logger2.debug("PelriVexJsonManager", "snoozedId alarmId = " + alarm.getId());
                    alarm.setEnabled(true);
                }
                // rangeType 2 keeps only disabled alarms and 1 keeps only enabled ones; any other
                // value keeps both.
                if ((rangeType == 2 && alarm.isEnabled())
                        || (rangeType == 1 && !alarm.isEnabled())) {
                    continue; 
                }
                // Map the alarm's repeat type to the bit tested against the requested alarm type
                int daysType;
                switch (alarm.getDaysOfWeekType()) {
                    case 0: 
                        daysType = 1;
                        break;

                    case 4: 
                        daysType = 4;
                        break;

                    default: 
                        daysType = 2;
                        break;
                }
                // alarmType is a bitmask tested against the mapped bit. For example, alarmType 3
                // (1|2) accepts repeat type 0 and every type except 4, while alarmType 0 rejects
                // every alarm.
                if ((daysType & alarmType) != 0) {
                    Logger2.debug("PelriVexJsonManager", "alarmParseJsonArrayList size: " + parseList.size());
                    // An alarm is kept if any requested schedule matches its time, and the break
                    // stops it from being added twice; an empty schedule list keeps nothing.
                    for (VoiceAlarmSchedule parseJsonObject : parseList) {
                        if (parseJsonObject.matchesAlarmTime(alarm)) {
                            // Stores the resolved label on the object so the reply item carries
                            // the displayed name.
                            String label = alarm.getLabelOrDefault(ctx);
                            alarm.setLabel(label);
                            filtered.add(alarm);
                            break;
                        }
                    }
                }
            }
            alarmList = filtered;
        }
        alarmJson.resetItems();
        for (Alarm alarm : alarmList) {
            AlarmItem alarmItem = new AlarmItem(alarm);
            alarmJson.addItem(alarmItem);
        }
    }

    /**
     * Fetches the rows whose _id is in the list, and returns an empty list for a null or empty
     * list. Only when the parser carries explicit ids does it reorder, label and snooze-adjust the
     * rows. Otherwise, as for querynext, the rows come back in hour and minute order without that
     * processing.
     */
    private List queryAlarmsById(ArrayList<Integer> ids) {
        if (ids == null || ids.size() == 0) {
            Logger2.error("PelriVexJsonManager",
                    "queryAlarmsById, ids is null");
            return new ArrayList<>();
        }

        Logger2.debug("PelriVexJsonManager", "queryAlarmsById, ids size is " + ids.size());
        // Example: ids [3, 7] give "_id in(3,7)"; the values are Integers, so the joined text
        // contains only numbers.
        String selection = "_id in(" + TextUtils.join(",", ids) + ")";
        Context ctx = voiceService;
        List<Alarm> alarmList = Alarms.getAlarms(ctx.getContentResolver(), null, selection,
                null, "hour, minutes ASC");
        VoiceResultParser parser = resultParser;
        if (parser.getAlarmIdList() != null && (!parser.getAlarmIdList().isEmpty())) {
            List<Alarm> result = new ArrayList<>(4);
            // Indexing by id lets the loop below emit alarms in the order of the requested ids
            // instead of the query's time order.
            SparseArray<Alarm> alarmSparseArray = new SparseArray<>();
            for (Alarm alarm : alarmList) {
                alarmSparseArray.put(alarm.getId(), alarm);
            }
            SharedPreferences alarmClock = DeskUtils.getMigratedPreferences(ctx, "AlarmClock");
            Set<String> snoozeIds = alarmClock.getStringSet("snooze_ids", null);
            Iterator<Integer> iterator = ids.iterator();
            // Walks every requested id. Ids with no row are skipped, and a repeated id adds the
            // same Alarm object twice.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                int id = iterator.next();
                Alarm alarm = alarmSparseArray.get(id);
                // Ids with no matching row, and rows whose id is -1, are left out of the result.
                if (alarm != null && alarm.getId() != -1) {
                    String label = alarm.getLabelOrDefault(ctx);
                    alarm.setLabel(label);
                    String alarmId = Integer.toString(alarm.getId());
                    if (snoozeIds != null && snoozeIds.contains(alarmId)) {
                        Logger2.info(
                            "PelriVexJsonManager", "snoozedId alarmId = " + alarm.getId());
                        alarm.setEnabled(true);
                    }
                    result.add(alarm);
                }
            } while (true);
            return result;
        }
        return alarmList;
    }

    /**
     * Sends TimerService the "timer.action.start" action with a fixed report id and a voice flag.
     * The "start_timer" extra is "1" only on a vertical fold screen in display mode 2, and "0"
     * otherwise.
     */
    private void startTimerService() {
        Logger2.debug("PelriVexJsonManager", "startTimerInService");
        Context ctx = voiceService;
        Intent intent = new Intent(ctx, TimerService.class);
        intent.setAction("timer.action.start");
        intent.putExtra("report_id", 18);
        if (DeskUtils.isVerticalFoldScreen()
                && DeskUtils.getFoldDisplayMode() == 2) {
            intent.putExtra("start_timer", "1");
        } else {
            intent.putExtra("start_timer", "0");
        }
        intent.putExtra("pelrivex_timer_flag", true);
        // On Android a service started this way must call startForeground soon after it starts, or
        // the system stops it.
        ctx.startForegroundService(intent);
    }

    /**
     * Resets the timer completely. It sets the local result to 0 and TimerPage to 3, clears the
     * stored timer keys, stops TimerService, optionally broadcasts a reset, cancels the pending
     * alert alarm and, if an alert was showing, closes it.
     */
    private void stopTimer(boolean needSend) {
        Logger2.debug("PelriVexJsonManager", "stopTimer");
        timerState = 0;
        TimerPage.setTimerState(3);
        // This must be read before the editor removes "is_alert_now" below; read afterwards, it
        // would always be false and a showing alert would not be closed.
        boolean isAlertNow = prefs.getBoolean("is_alert_now", false);
        SharedPreferences.Editor editor = prefsEditor;
        editor.remove("pauseTime");
        editor.remove("state");
        editor.remove("time");
        editor.remove("timer_picker_current_time");
        editor.remove("leaveTime");
        editor.remove("timer_picker_count_number");
        editor.remove("time");
        editor.remove("timer_panel_slow_factor");
        editor.remove("count_cell_sweep_angle");
        editor.remove("beginTime");
        editor.remove("picked_time");
        editor.remove("is_alert_now");
        editor.apply();
        // After the removals, "is_first_run" is put back as true so the stored state looks like a
        // timer that was never set.
        editor.putBoolean("is_first_run", true);
        editor.commit();
        Context ctx = voiceService;
        Intent timerService = new Intent(ctx, TimerService.class);
        ctx.stopService(timerService);
        if (needSend) {
            Intent resetIntent = new Intent("hihonor.deskclock.ACTION_PELRIVEX_TIMER_RESET");
            // Limiting the broadcast to this package and to receivers holding the permission keeps
            // it inside the app's own components.
            resetIntent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(resetIntent, "com.hihonor.deskclock.broadcast.permission");
        }
        AlarmManager alarmManager = ctx.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            Intent timerAlert = new Intent("hihonor.deskclock.action.timer_alert");
            timerAlert.setClass(ctx, AlarmReceiver.class);
            // cancel only removes an alarm whose PendingIntent matches this action, receiver class
            // and request code 0, so these must stay in step with where the timer alert is
            // scheduled.
            PendingIntent pIntent = PendingIntent.getBroadcast(ctx, 0, timerAlert,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pIntent);
            Logger2.debug("PelriVexJsonManager",
                    "disableTimerAlert : AlarmManager cancel timer");
        }
        // The close broadcast is sent only when an alert was showing at the time of the reset.
        if (isAlertNow) {
            Intent timerClose = new Intent(
                    "hihonor.deskclock.ACTION_PELRIVEX_TIMER_CLOSE_ALERT");
            ctx.sendBroadcast(timerClose, "com.hihonor.deskclock.broadcast.permission");
        }
    }

    /**
     * Returns null before any reply has been built, and the previous reply when the latest request
     * stopped early.
     */
    public final String getBackStr() {
        return backStr;
    }

    /**
     * Only the timer-state action is handled. Any other action leaves backStr untouched. The reply
     * always carries result code 0 and the command "timer.state".
     */
    public final void onReceive(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Logger2.error("PelriVexJsonManager",
                    "the mIntent is null or the action is null.");
            return;
        }

        String action = intent.getAction();
        Logger2.debug("PelriVexJsonManager", "onReceive : action = " + action);
        if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_STATE".equals(action)) {
            if (timerJson != null) {
                timerJson = null;
            }
            timerJson = new TimerJson();
            Logger2.debug("PelriVexJsonManager", "queryTimer");
            initTimerTime();
            timerState = 0;
            timerJson.setLeaveTimer(leaveTime);
            timerJson.setTimer(totalTime);
            timerJson.setState(getTimerState());
            timerJson.setResultCode(0);
            timerJson.setCommand("timer.state");
            backStr = timerJson.toJsonStr();
            Logger2.debug("PelriVexJsonManager", "createTimeJson backStr = " + backStr);
        }

    }

    /**
     * Loads command, domain and duration from the parser, then requires command, domain, service
     * and both preference objects before doing anything. The timer domain builds a TimerJson and
     * the clock domain builds an AlarmRequest. Any other domain, or a missing value, only logs,
     * and backStr keeps its old value.
     */
    public final void processJson() {
        VoiceResultParser parser = resultParser;
        if (parser == null) {
            Logger2.error("PelriVexJsonManager", "processJson mPelriVexParseJson is null");
            return;
        }

        command = parser.getCommand();
        target = parser.getRecognitionDomain();
        // The duration is taken before the null checks, so totalTime changes even when the request
        // is then rejected.
        totalTime = parser.getTimer();
        if (target != null && command != null && voiceService != null
                && prefs != null && prefsEditor != null) {
            if (target.equals(VoiceAssistConstants.TIMER_DOMAIN)) {
                Logger2.debug("PelriVexJsonManager", "processActionTarget strCommand = " + command);
                // Commands that never call initTimerTime report 0 remaining time, and the state
                // check further down depends on this.
                leaveTime = 0L;
                switch (command) {
                    case "timer.create":
                    case "timer.restart":
                        // Stopping first clears the old timer's keys, service and pending alert
                        // before the new values are written; false suppresses the reset broadcast.
                        stopTimer(false);
                        Logger2.debug("PelriVexJsonManager", "createNewTimer time = " + totalTime);
                        long time = totalTime;
                        SharedPreferences.Editor editor = prefsEditor;
                        // The duration is stored as "leaveTime", "origin_picked_time" and "time",
                        // and state 1 matches the TimerPage state set just after.
                        editor.putInt("state", 1);
                        editor.putBoolean("is_first_run", false);
                        editor.putLong("leaveTime", time);
                        editor.putLong("origin_picked_time", time);
                        editor.putLong("time", time);
                        editor.apply();
                        TimerPage.setTimerState(1);
                        Context ctx = voiceService;
                        Intent intent = new Intent(ctx, TimerService.class);
                        intent.setAction("com.android.timerservice.start");
                        intent.putExtra("pelrivex_timer_flag", true);
                        ctx.startForegroundService(intent);
                        startTimerService();
                        timerState = 0;
                        break;

                    case "timer.resume":
                        // Resume only acts when TimerPage is in state 2, the state that pause
                        // sets; in any other state the result code is 1.
                        int currentState = TimerPage.getTimerState();
                        boolean isPause = currentState == 2;
                        if (isPause) {
                            this.timerState = 0;
                            startTimerService();
                            initTimerTime();
                        } else {
                            this.timerState = 1;
                        }
                        break;

                    case "timer.pause":
                        int stateBeforePause = TimerPage.getTimerState();
                        Logger2.debug("PelriVexJsonManager",
                                "pauseTimer TimerPage.getTimerState() = " + stateBeforePause);
                        // Pause only acts from state 1, the state that create sets; any other
                        // state gives result code 1.
                        boolean isOk = stateBeforePause == 1;
                        if (isOk) {
                            TimerPage.setTimerState(2);
                            prefsEditor.putInt("state", 2);
                            prefsEditor.putLong("pauseTime", SystemClock.elapsedRealtime());
                            // commit writes synchronously, so the paused state is stored before
                            // the broadcast below goes out.
                            prefsEditor.commit();
                            timerState = 0;
                            Intent pauseIntent = new Intent(
                                    "hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE");
                            pauseIntent.setPackage(voiceService.getPackageName());
                            voiceService.sendBroadcast(pauseIntent,
                                    "com.hihonor.deskclock.broadcast.permission");
                            // Refreshes leaveTime so the reply reports the time left at the moment
                            // of pausing.
                            initTimerTime();
                        } else {
                            timerState = 1;
                        }
                        break;

                    case "timer.query":
                        Logger2.debug("PelriVexJsonManager", "queryTimer");
                        initTimerTime();
                        timerState = 0;
                        break;

                    case "timer.reset":
                        stopTimer(true);
                        break;

                    case "ring.disable":
                        // In the timer domain, "ring.disable" closes only a showing timer alert;
                        // the clock domain handles the same command string differently.
                        boolean isAlert = prefs.getBoolean("is_alert_now", false);
                        if (isAlert) {
                            Intent closeIntent = new Intent(
                                    "hihonor.deskclock.ACTION_PELRIVEX_TIMER_CLOSE_ALERT");
                            voiceService.sendBroadcast(closeIntent,
                                    "com.hihonor.deskclock.broadcast.permission");
                            timerState = 0;
                        } else {
                            timerState = 1;
                        }
                        break;

                    default:
                        // An unknown timer command gives result code -1.
                        timerState = -1;
                        break;
                }

                if (timerJson != null) {
                    timerJson = null;
                }
                timerJson = new TimerJson();
                timerJson.setLeaveTimer(leaveTime);
                timerJson.setTimer(totalTime);
                // Example: "timer.create" never calls initTimerTime, so leaveTime is still 0 and
                // TimerPage is 1, and the reply reports state 0. Only a real remaining time or a
                // showing alert makes the reply carry getTimerState().
                boolean isSetState = leaveTime == 0L && getTimerState() != 3;
                if (isSetState) {
                    timerJson.setState(0);
                } else {
                    timerJson.setState(getTimerState());
                }
                timerJson.setResultCode(timerState);
                timerJson.setCommand(command);
                backStr = timerJson.toJsonStr();
                Logger2.debug("PelriVexJsonManager", "createTimeJson backStr = " + backStr);
            } else if (target.equals(VoiceAssistConstants.CLOCK_DOMAIN)) {
                Logger2.debug("PelriVexJsonManager", "processAlarm strCommand = " + command);
                // Each clock command starts a fresh reply, so items from a previous request never
                // leak into this one.
                alarmJson = new AlarmRequest(1);
                alarmJson.setCommandText(command);
                switch (command) {
                    case "alarm.add":
                        Alarm newAlarm = new Alarm();
                        // The result starts as 1 so that every early break leaves a failure value;
                        // it becomes 0 only after the alarm is added.
                        timerState = 1;
                        String alarmTitle = resultParser.getAlarmTitle();
                        newAlarm.setLabel(alarmTitle);
                        String alarmTime = resultParser.getTime();
                        // An empty time string ends the command before anything is stored, and the
                        // reply has no items.
                        if (TextUtils.isEmpty(alarmTime)) {
                            Logger2.error("PelriVexJsonManager",
                                    "alarmTime is empty!");
                            break;
                        }
                        try {
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                            Locale locale = Locale.getDefault();
                            Calendar cal = Calendar.getInstance(locale);
                            // Example: "T07:30:00" becomes "07:30:00" and is parsed as HH:mm:ss;
                            // only the hour (7) and minute (30) are kept.
                            String time = alarmTime.replace("T", "");
                            Date date = timeFormat.parse(time);
                            if (date != null) {
                                cal.setTime(date);
                                int parseHour = cal.get(Calendar.HOUR_OF_DAY);
                                newAlarm.setHour(parseHour);
                                int parseMinute = cal.get(Calendar.MINUTE);
                                newAlarm.setMinutes(parseMinute);
                            } else {
                                Logger2.error("PelriVexJsonManager",
                                        "parse alarmTime to date is null");
                                break;
                            }

                        } catch(ParseException parseException) {
                            Logger2.error("PelriVexJsonManager",
                                    "parse alarmTime error!");
                            break;
                        }

                        int timeRepeatType = resultParser.getTimeRepeatType();
                        newAlarm.setDaysOfWeekType(timeRepeatType);
                        // Repeat types 1 and 4 share one fixed day set, 2 uses another, 3 uses the
                        // parser's own value, and any other type gets an empty set.
                        switch (timeRepeatType) {
                            case 1:
                            case 4:
                                newAlarm.setDaysOfWeek(new Alarm.DaysOfWeek(31));
                                break;

                            case 2:
                                newAlarm.setDaysOfWeek(new Alarm.DaysOfWeek(127));
                                break;

                            case 3:
                                newAlarm.setDaysOfWeek(new Alarm.DaysOfWeek(resultParser.getTimeRepeat()));
                                break;

                            default:
                                newAlarm.setDaysOfWeek(new Alarm.DaysOfWeek(0));
                                break;
                        }

                        boolean isSkipHoliday = resultParser.isSkipHoliday();
                        newAlarm.setIsSkipHoliday(isSkipHoliday);
                        long timeStamp = resultParser.getTimeStamp();
                        newAlarm.setSpecialDateTime(timeStamp);
                        newAlarm.setEnabled(true);
                        Context ctx = voiceService;
                        // The reply item is built from the in-memory alarm passed to addAlarm, not
                        // from a re-read row.
                        Alarms.addAlarm(ctx, newAlarm);
                        AlarmItem alarmItem = new AlarmItem(newAlarm);
                        alarmJson.addItem(alarmItem);
                        timerState = 0;
                        break;

                    case "alarm.delete":
                        Logger2.debug("PelriVexJsonManager", "alarmDelete alarm by Pelrivex");
                        // The same id resolution as enable and disable: explicit ids, or else the
                        // filtered query.
                        ArrayList<Integer> alarmIds = getAlarmIds();
                        for (int id : alarmIds) {
                            Logger2.debug("PelriVexJsonManager",
                                    "delete alarm by Pelrivex, alarmId is " + id);
                            Alarms.deleteAlarm(voiceService, id);
                        }
                        Alarms.setNextAlert(DeskClockApplication.getInstance());
                        // The reply comes from re-querying the deleted ids, so it lists only rows
                        // that can still be read.
                        updateAlarmJson(alarmIds);
                        break;

                    case "alarm.disable":
                        enableAlarm(false);
                        break;

                    case "alarm.enable":
                        enableAlarm(true);
                        break;

                    case "alarm.query":
                        queryAllAlarms();
                        break;

                    case "alarm.querynext":
                        Context appContext = DeskClockApplication.getInstance();
                        SharedPreferences prefs = DeskUtils.getDefaultPreferences(appContext);
                        // -1 is the default when no next alarm id has been stored, and it gives a
                        // reply with no items.
                        int ringAlarmId = prefs.getInt("AlarmId", -1);
                        if (ringAlarmId == -1) {
                            alarmJson.resetItems();
                        } else {
                            ArrayList<Integer> nextRingIds = new ArrayList<>();
                            nextRingIds.add(ringAlarmId);
                            updateAlarmJson(nextRingIds);
                        }
                        break;

                    case "ring.delay":
                        Logger2.debug("PelriVexJsonManager", "alarmRingDelay alarm by Pelrivex");
                        AlarmHostManager alarmHostManager = AlarmHostManager.getInstance();
                        alarmJson.resetItems();
                        int state = alarmHostManager.getState();
                        boolean isOk = state == 1;
                        // Snoozing only happens while the host state is 1 and the klaxon holds a
                        // current alarm. The alarm is sent to AlarmReceiver as an extra and is
                        // also listed in the reply; otherwise the reply stays empty.
                        if (isOk && AlarmKlaxon.getCurrentAlarm() != null) {
                            int snoozeAlarmId = alarmHostManager.getCurrentAlarmId();
                            Alarm snoozeAlarm = Alarms.getAlarm(voiceService.getContentResolver(), snoozeAlarmId);
                            AlarmItem snoozeItem = new AlarmItem(snoozeAlarm);
                            alarmJson.addItem(snoozeItem);
                            Intent snoozeIntent = new Intent(DeskClockApplication.getInstance(), AlarmReceiver.class);
                            snoozeIntent.setAction("hihonor.deskclock.ACTION_PELRIVEX_ALARM_SNOOZE_ALERT");
                            snoozeIntent.putExtra("intent.extra.alarm", snoozeAlarm);
                            DeskClockApplication.getInstance().sendBroadcast(snoozeIntent);
                        }
                        break;

                    case "ring.disable":
                        Logger2.debug("PelriVexJsonManager",
                                "alarmCloseRingTone alarm by Pelrivex");
                        AlarmHostManager closeHostManager =
                                AlarmHostManager.getInstance();
                        Context closeContext = DeskClockApplication.getInstance();
                        SharedPreferences alarmPrefs = DeskUtils.getMigratedPreferences(closeContext, "AlarmClock");
                        // Missing preferences count as not snoozed; a ringing alarm that has
                        // already been snoozed is not closed and is not listed.
                        boolean snoozeActive = alarmPrefs != null && Alarms.hasAlarmBeenSnoozed(
                                alarmPrefs, closeHostManager.getCurrentAlarmId());
                        alarmJson.resetItems();
                        int closeState = closeHostManager.getState();
                        boolean isRinging = closeState == 1;
                        boolean ringOk = isRinging && AlarmKlaxon.getCurrentAlarm() != null && !snoozeActive;
                        if (ringOk) {
                            int closeAlarmId = closeHostManager.getCurrentAlarmId();
                            Alarm closeAlarm = Alarms.getAlarm(voiceService.getContentResolver(), closeAlarmId);
                            AlarmItem closeItem = new AlarmItem(closeAlarm);
                            alarmJson.addItem(closeItem);
                            Intent closeIntent = new Intent(DeskClockApplication.getInstance(), AlarmReceiver.class);
                            closeIntent.setAction("hihonor.deskclock.ACTION_PELRIVEX_ALARM_CLOSE_ALERT");
                            closeIntent.putExtra("intent.extra.alarm", closeAlarm);
                            DeskClockApplication.getInstance().sendBroadcast(closeIntent);
                        }
                        break;

                    // Reports the ringing alarm under the same conditions as ring.delay, without
                    // sending any broadcast.
                    case "ring.query":
                        Logger2.debug("PelriVexJsonManager", "alarmRingQuery alarm by Pelrivex");
                        AlarmHostManager queryHostManager = AlarmHostManager.getInstance();
                        alarmJson.resetItems();
                        int queryState = queryHostManager.getState();
                        boolean isQueryRinging = queryState == 1;
                        boolean queryOk = isQueryRinging && AlarmKlaxon.getCurrentAlarm() != null;
                        if (queryOk) {
                            int ringingAlarmId = queryHostManager.getCurrentAlarmId();
                            Alarm ringAlarm = Alarms.getAlarm(voiceService.getContentResolver(), ringingAlarmId);
                            AlarmItem ringItem = new AlarmItem(ringAlarm);
                            alarmJson.addItem(ringItem);
                        }
                        break;

                    // Both YoYo media commands go through the same id resolution and reply rebuild
                    // as enable and disable.
                    case "alarm.yoyo.media.disable":
                        enableYoYoMediaAlarm(false);
                        break;

                    case "alarm.yoyo.media.enable":
                        enableYoYoMediaAlarm(true);
                        break;

                    default:
                        // An unknown clock command still produces a reply containing the command
                        // text and no items.
                        timerState = -1;
                        break;
                }
                backStr = alarmJson.toJson();
                Logger2.debug("PelriVexJsonManager", "createAlarmJson backStr = " + backStr);
            } else {
                Logger2.error("PelriVexJsonManager",
                        "processTarget the target is error mTarget = " + target);
            }
        } else {
            Logger2.error("PelriVexJsonManager", "processJson some param is null");
        }
    }
}
