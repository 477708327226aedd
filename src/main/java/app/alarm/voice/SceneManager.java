/*
 * Stores incoming scene tasks in a SQLite "scene" table and decides which of them apply to a given
 * alarm, then serves that alarm's ringtone, wallpaper, reminder text and voice audio from the
 * scenes attached to it. saveSceneTask writes rows and keeps only the highest-priority task per
 * task type, and loadSceneList reads them back as Scene objects. findValidScenesForAlarm filters
 * those scenes by the alarm's time and flags and records an op type per alarm id in a shared map,
 * which getOpType, setStatus and isTaskPending read later, so isScenarioAlarm or attachValidScenes
 * must run first for an alarm. A static sound URI links initVoiceAudio to postProcess, so
 * initVoiceAudio has to be called before playScenarioVoice. Resource lookups that succeed call
 * replyExecuteResult, while missing resources mark the task failed with status -1.
 */
package app.alarm.voice;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.deskclock.alarmclock.Alarm;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.deskclock.sceneclock.data.OpAction;
import com.hihonor.deskclock.sceneclock.data.Resource;
import com.hihonor.deskclock.sceneclock.data.Scene;

import app.alarm.AlarmDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.AlarmReporter;

import app.updater.sdk.LogHelper;

import alarmclock.util.LogConcatUtils;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Locale;

public final class SceneManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile SceneManager instance;
    /**
     * Static, not per instance: initVoiceAudio clears and then fills it, and postProcess plays
     * whatever it holds, reporting -1001 when it is empty.
     */
    private static String alarmSoundUri = "";
    private Context context;
    private AlarmDatabase dbHelper;
    /**
     * Raw list of Scene objects read from the table; findValidScenesForAlarm reloads it on every
     * call, so it only reflects the database as of the last load.
     */
    private ArrayList sceneList;
    /**
     * Keys are boxed alarm ids and values are op type strings; the concurrent map lets entries be
     * read and removed from several threads without extra locking.
     */
    private ConcurrentHashMap opTypeByAlarmId = new ConcurrentHashMap();
    /**
     * Set when playback actually starts and cleared on every failure path, so it stays non-null
     * only while a voice clip is playing or has finished.
     */
    private Alarm currentAlarm = null;
    /**
     * Stored by playScenarioVoice so that asynchronous player callbacks and postProcess can report
     * failures later; it may be null when postProcess is called directly.
     */
    private ScenarioVoiceListener scenarioListener = null;
    private MediaPlayer mediaPlayer;

    /**
     * 释放 MediaPlayer 资源
     */
    private void releaseMediaPlayer() {
        // Resets, stops only if still playing, resets again and releases; an IllegalStateException
        // from any step is logged and swallowed so the error paths that call this still go on to
        // clear currentAlarm and notify the listener.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                Logger2.info("SceneManager", "releaseMediaPlayer, MediaPlayer resources released");
            } catch (IllegalStateException e) {
                Logger2.error("SceneManager", "releaseMediaPlayer,Release failed: " + e.getMessage());
            }
        }
    }

    /**
     * 开始播放音频
     */
    public static void startPlayback(SceneManager manager, Alarm alarm, MediaPlayer mp) {
        // Invoked from the prepared callback set in postProcess; it records the alarm as current
        // and plays the clip once at 0.3 of full volume on both channels.
        manager.currentAlarm = alarm;
        mp.setVolume(0.3f, 0.3f);
        mp.setLooping(false);
        mp.start();
        Logger2.info("SceneManager", "postProcess, Alarm sound playback started");
    }

    /**
     * 错误处理
     */
    public static void handleMediaError(SceneManager manager, Alarm alarm, int what, int extra) {
        // Performs the same cleanup as the exception branches in postProcess: release the player,
        // forget the current alarm, then report code -1002 to the listener if one is set.
        Logger2.error("SceneManager", "postProcess, MediaPlayer Error [" + what + "] code: " + extra);
        manager.releaseMediaPlayer();
        manager.currentAlarm = null;
        if (manager.scenarioListener != null) {
            manager.scenarioListener.onScenarioVoiceFailed(alarm, -1002);
        }
    }
    
    /**
     * These static accessors take the manager explicitly and expose its private player, alarm,
     * context and listener to code that holds only a manager reference.
     */
    static void releasePlayer(SceneManager manager) {
        manager.releaseMediaPlayer();
    }

    static Alarm getCurrentAlarm(SceneManager manager) {
        return manager.currentAlarm;
    }

    static void clearCurrentAlarm(SceneManager manager) {
        manager.currentAlarm = null;
    }

    static Context getContext(SceneManager manager) {
        return manager.context;
    }

    static ScenarioVoiceListener getListener(SceneManager manager) {
        return manager.scenarioListener;
    }

    private SceneManager(Context context) {
        // With a null context only the context field is set; dbHelper and sceneList stay null.
        // Because getInstance builds the singleton once, the context passed on that first call
        // decides which case applies for the life of the process.
        if (context == null) {
            this.context = null;
        } else {
            // The application context is kept so that the long-lived singleton does not hold on to
            // a shorter-lived component.
            this.context = context.getApplicationContext();
            // The database lives in device-protected storage, which Android makes readable before
            // the user first unlocks the device, so alarms that ring at boot can still see their
            // scenes.
            this.dbHelper = new AlarmDatabase(this.context.createDeviceProtectedStorageContext());
            this.sceneList = loadSceneList();
        }
    }

    /**
     * 根据闹钟时间获取有效场景
     */
    private ArrayList findValidScenesForAlarm(Alarm alarm) {
        ArrayList validScenes = new ArrayList();
        // Reloading here picks up rows written by saveSceneTask or removed by deleteSceneTask
        // since the last call.
        sceneList = loadSceneList();
        if (sceneList.isEmpty()) {
            Logger2.error("SceneManager", "findValidScenesForAlarm, mSceneList is null or empty ");
            return validScenes;
        }
        // The alarm's epoch milliseconds are turned into a local date-time in the system zone, the
        // same zone deleteSceneTask uses for "now", so both compare against stored strings
        // consistently.
        Instant instant = Instant.ofEpochMilli(alarm.getTime());
        LocalDateTime alarmDate = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
        // This pattern must match how saveSceneTask builds trigger_date and end_date_time, namely
        // startDate and startTime joined with a space.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String alarmTime = alarmDate.format(formatter);
        if (TextUtils.isEmpty(alarmTime)) {
            Logger2.error("SceneManager", "findValidScenesForAlarm, alarmDate is null or empty ");
            return validScenes;
        }
        Iterator it = sceneList.iterator();
        while (it.hasNext()) {
            Scene scene = (Scene) it.next();
            int alarmId = alarm.getId();
            String opType = scene.getOpType();
            OpAction opAction = scene.getOpAction();
            // A scene with no parsed opAction ends the whole scan and returns only the scenes
            // collected so far, so later rows are never checked.
            if (opAction == null) {
                Logger2.error("SceneManager", "findValidScenesForAlarm, opAction is null, scene:" + scene.getTaskType());
                return validScenes;
            }
            // A stored string that does not fit the pattern throws DateTimeParseException, which
            // this method does not catch, so the exception reaches the caller.
            LocalDateTime startDateTime = LocalDateTime.parse(scene.getStartDateTime(), formatter);
            LocalDateTime endDateTime = LocalDateTime.parse(scene.getEndDateTime(), formatter);
            // The window includes both ends: with a start of 07:00:00 and an end of 08:00:00 on
            // the alarm's day, an alarm at exactly 08:00:00 passes, because isBefore is false for
            // equal values.
            if (startDateTime.isAfter(alarmDate) || endDateTime.isBefore(alarmDate)) {
                Logger2.warn("SceneManager", "findValidScenesForAlarm, time not in scene range, alarmId: " + alarm.getId() + ", alarmtime: " + alarmDate);
            } else {
                // A scene passes this step when its status is 0 (still pending) or its action type
                // is 2. For example, status -1 with action type 1 is skipped, while status -1 with
                // action type 2 is kept.
                if (scene.getStatus() != 0 && opAction.getActionType() != 2) {
                    Logger2.warn("SceneManager", "findValidScenesForAlarm, scene not init and trigger once, alarmId: " + alarm.getId() + ", alarmtime: " + alarmDate);
                } else {
                    // Silent alarms keep only task type 3 scenes (the wallpaper ones read by
                    // getWallPaperInfo); every other task type is dropped for them.
                    if (alarm.isSilent() && scene.getTaskType() != 3) {
                        Logger2.warn("SceneManager", "findValidScenesForAlarm, silent and not wallpaper, alarmId: " + alarm.getId() + ", alarmtime: " + alarmDate);
                    } else {
                        Logger2.info("SceneManager", "findValidScenesForAlarm, valid scene found for alarmId: " + alarm.getId() + ", alarmtime: " + alarmDate);
                        validScenes.add(scene);
                        // The map entry ends up holding the op type of the last valid scene.
                        // getOpType, setStatus and isTaskPending read it back, so this method
                        // must run before them for the alarm.
                        opTypeByAlarmId.put(alarmId, opType);
                    }
                }
            }
        }
        return validScenes;
    }

    /**
     * 获取场景支持的功能
     */
    public static int getActionType(int taskType, Alarm alarm) {
        // Returns the action type of the first scene in the alarm's set whose task type matches.
        // It returns -1 when the alarm is null, its set is empty, nothing matches, or the match
        // has no opAction. If several scenes match, the set's iteration order decides which one
        // wins.
        if (alarm == null) {
            Logger2.error("SceneManager", "getActionType, alarm is null");
            return -1;
        }
        Set<Scene> sceneSet = alarm.getScenes();
        if (sceneSet.isEmpty()) {
            Logger2.error("SceneManager", "getActionType, sceneSet is isEmpty");
            return -1;
        }
        for (Scene scene : sceneSet) {
            if (scene.getTaskType() == taskType) {
                OpAction opAction = scene.getOpAction();
                if (opAction == null) {
                    Logger2.error("SceneManager", "getActionType, opAction is null");
                    return -1;
                }
                int actionType = opAction.getActionType();
                Logger2.d("SceneManager", " getActionType actionType : " + actionType);
                return actionType;
            }
        }
        return -1;
    }

    /**
     * 是否支持场景功能
     */
    public static boolean isFeatureOpen() {
        // Both device checks must agree: the device has to pass isOptbDevice and must not report
        // tablet characteristics.
        boolean ifOpen = DeskUtils.isOptbDevice() && !DeskUtils.isTabletCharacteristic();
        LogHelper.logDebug(ifOpen, "getIfOpen ifOpen:", "SceneManager");
        return ifOpen;
    }

    /**
     * 获取智能事项预播报文案
     */
    public static String getReminderText(Alarm alarm) {
        // Looks for a resource named "preNotificationText" in task type 1 scenes and returns the
        // Chinese or English text. It returns "" when there is no alarm, no scenes or no such
        // resource, or when a type 1 scene has no opAction.
        if (alarm == null) {
            Logger2.error("SceneManager", "getReminderText, alarm is null");
            return "";
        }
        Set<Scene> sceneSet = alarm.getScenes();
        if (sceneSet.isEmpty()) {
            Logger2.error("SceneManager", "getReminderText, sceneSet is isEmpty");
            return "";
        }
        Iterator it = sceneSet.iterator();
        Scene scene = null;
        while (it.hasNext()) {
            scene = (Scene) it.next();
            if (scene.getTaskType() == 1) {
                OpAction opAction = scene.getOpAction();
                if (opAction == null) {
                    Logger2.error("SceneManager", "getReminderText, opAction is null");
                    return "";
                }
                for (Resource resource : opAction.getResources()) {
                    if ("preNotificationText".equals(resource.getResName())) {
                        String reminderText = "";
                        // Only the language code is compared, so every Chinese regional variant
                        // gets the Chinese text and every other locale gets the English text.
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            reminderText = resource.getTextCn();
                        } else {
                            reminderText = resource.getTextEn();
                        }
                        LogConcatUtils.concatAndLog(" getReminderText ReminderText : ", reminderText, "SceneManager");
                        return reminderText;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取智能事项预播报提前时间
     */
    public static String getReminderTriggerTime(Alarm alarm) {
        // Uses the same search as getReminderText but returns the resource's trigger time string.
        // Callers must pass a non-null alarm, because getScenes is called on it directly.
        Set<Scene> sceneSet = alarm.getScenes();
        if (sceneSet.isEmpty()) {
            Logger2.error("SceneManager", "getReminderTiggerTime, sceneSet is isEmpty");
            return "";
        }
        Iterator it = sceneSet.iterator();
        Scene scene = null;
        while (it.hasNext()) {
            scene = (Scene) it.next();
            if (scene.getTaskType() == 1) {
                OpAction opAction = scene.getOpAction();
                if (opAction == null) {
                    Logger2.error("SceneManager", "getReminderTiggerTime, opAction is null");
                    return "";
                }
                for (Resource resource : opAction.getResources()) {
                    if ("preNotificationText".equals(resource.getResName())) {
                        String triggerTime = resource.getTrigTime();
                        Logger2.info("SceneManager", " getReminderTiggerTime tiggerTime : " + triggerTime);
                        return triggerTime;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Only the first call's context is used to build the instance; every later call returns that
     * same instance and ignores its argument.
     */
    public static SceneManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SceneManager.class) {
                if (instance == null) {
                    instance = new SceneManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 删除场景数据
     */
    public final void removeEntriesByOpType(String opType) {
        // A null or empty op type does nothing. Otherwise every alarm id mapped to that op type is
        // removed, using the entry-set iterator, which ConcurrentHashMap supports for removal
        // during iteration.
        if (TextUtils.isEmpty(opType)) {
            return;
        }
        Iterator iterator = opTypeByAlarmId.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (opType.equals(entry.getValue())) {
                iterator.remove();
                Logger2.info("SceneManager", "removeEntriesByOpType entry: alarmId=" + entry.getKey() + ", opType=" + entry.getValue());
            }
        }
    }

    /**
     * 智能场景执行结果回复
     */
    public final void replyExecuteResult(int actionId, String opType) {
        // Sends a success feedback bundle of app id, op type, action id and result through
        // ContentResolver.call with the method "ResultsFeedback". Any exception from the call, for
        // example when no provider answers the authority, is caught and only logged.
        if (context == null || TextUtils.isEmpty(opType) || TextUtils.isEmpty("SUCCESS")) {
            Logger2.error("SceneManager", "invalid params.");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("appId", "YOUR_APP_ID");
        bundle.putString("opType", opType);
        bundle.putInt("actionId", actionId);
        bundle.putString("result", "SUCCESS");
        try {
            Uri uri = Uri.parse("content://com.hihonor.scenariomanager.provider.scenarioProvider");
            ContentResolver resolver = context.getContentResolver();
            Bundle result = resolver.call(uri, "ResultsFeedback", null, bundle);
            Logger2.info("SceneManager", "replyExecuteResult, " + result);
        } catch (Exception e) {
            Logger2.error("SceneManager", "call method error " + e.getMessage());
        }
    }

    /**
     * 保存场景数据
     */
    @SuppressLint("Range")
    public final void saveSceneTask(String opType, int taskType, String opActionStr, long receiveTime) {
        // Keeps at most one winning task per task type. An incoming task with priority at least
        // that of an existing row deletes that row, while a strictly higher existing priority
        // stops the scan and skips the insert.
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // 开始数据库事务
            db = dbHelper.getWritableDatabase();
            // The deletes and the insert share one transaction, which endTransaction in the
            // finally block commits only if setTransactionSuccessful was reached.
            db.beginTransaction();

            // 解析 OpAction
            OpAction opAction = null;
            // An empty or unparseable JSON string leaves opAction null. The row is then stored
            // with action id -2, priority -1 and empty trigger and end dates.
            if (opActionStr != null && !opActionStr.isEmpty()) {
                try {
                    opAction = new Gson().fromJson(opActionStr, OpAction.class);

                } catch (Exception e) {
                    Logger2.info("SceneManager", "saveSceneTask, Exception: " + e.getMessage());
                }
            }
            int actionId = opAction != null ? opAction.getActionId() : -2;
            int newPriority = opAction != null ? opAction.getPriority() : -1;

            // 查询所有相同 taskType 的 scene
            String[] projection = {"op_action", "_id"};
            String selection = "task_type=?";
            String[] selectionArgs = {String.valueOf(taskType)};
            cursor = db.query("scene", projection, selection, selectionArgs, null, null, null);

            boolean shouldInsert = true;
            // Rows are visited in cursor order. For example, with existing priorities 3 then 5 and
            // a new priority of 4, the row with 3 is deleted, then 5 > 4 breaks the loop with no
            // insert, and the deletion of 3 is still committed.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
                do {
                    String existingOpActionStr = cursor.getString(cursor.getColumnIndex("op_action"));
                    int existingSceneId = cursor.getInt(cursor.getColumnIndex("_id"));
                    // An existing row with empty or unparseable op_action is neither deleted nor
                    // counted against the new task.
                    if (existingOpActionStr != null && !existingOpActionStr.isEmpty()) {
                        try {
                            OpAction existingOpAction = gson.fromJson(existingOpActionStr, OpAction.class);
                            int existingPriority = existingOpAction.getPriority();
                            // Equal priority counts as a win, so a newer task of the same priority
                            // replaces the stored one.
                            if (newPriority >= existingPriority) {
                                shouldInsert = true;
                                Logger2.info("SceneManager", "saveSceneTask, delete old scene: " + existingSceneId + "newPriority: "
                                        + newPriority + "existingPriority: " + existingPriority);
                                db.delete("scene", "_id=?", new String[]{String.valueOf(existingSceneId)});
                            } else {
                                shouldInsert = false;
                                break;
                            }
                        } catch (Exception e) {
                            Logger2.error("SceneManager", "saveSceneTask, parse existing opAction Exception: " + e.getMessage());
                        }
                    }
                } while (cursor.moveToNext());
                // The cursor is closed as soon as it has been read; the finally block closes it
                // only if an exception skipped this step.
                cursor.close();
                cursor = null;
            }

            // 如果新task的优先级高于或等于所有已存在的task，插入新task
            if (shouldInsert) {
                // trigger_date and end_date_time are later parsed with the yyyy-MM-dd HH:mm:ss
                // pattern, and status 0 is the only value that isTaskPending treats as pending.
                ContentValues values = new ContentValues();
                values.put("op_type", opType);
                values.put("action_id", actionId);
                values.put("trigger_date", opAction != null ? opAction.getStartDate() + " " + opAction.getStartTime() : "");
                values.put("end_date_time", opAction != null ? opAction.getEndDate() + " " + opAction.getEndTime() : "");
                values.put("task_type", taskType);
                values.put("op_action", opActionStr);
                values.put("status", 0); // 初始状态为0
                values.put("expired", " ");
                values.put("receive_task_time", receiveTime);
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
                // failed insert shows up only in this log line.
                long newRowId = db.insert("scene", null, values);
                Logger2.info("SceneManager", "saveSceneTask, newRowId: " + newRowId);
            } else {
                Logger2.info("SceneManager", "saveSceneTask, existing scene with higher priority found, skip insert");
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger2.error("SceneManager", "saveSceneTask, e: " + e.getMessage());
        } finally {
            if (db != null) {
                // If an exception skipped setTransactionSuccessful, this rolls back every delete
                // made in the loop as well.
                db.endTransaction();
                Logger2.info("SceneManager", "saveSceneTask, endTransaction");
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更改场景的状态
     */
    public final void setStatus(Alarm alarm, int taskType, int status) {
        if (alarm == null) {
            Logger2.error("SceneManager", "setStatus, alarm is null");
            return;
        }
        // The op type comes from the alarm-id map, so it is "" unless findValidScenesForAlarm has
        // already recorded a scene for this alarm.
        String opType = getOpType(alarm.getId());

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String whereClause = "op_type = ? AND task_type = ?";
            String[] whereArgs = {opType, String.valueOf(taskType)};
            ContentValues values = new ContentValues();
            values.put("status", status);
            int rowsUpdated = db.update("scene", values, whereClause, whereArgs);
            // The in-memory copy is changed only when the database row actually changed, and only
            // the first matching scene in the alarm's set is updated. This lets isTaskPending see
            // the new status without reloading from the table.
            boolean isUpdated = rowsUpdated > 0;
            Logger2.info("SceneManager", "setStatus: Updated " + rowsUpdated + " rows for taskType " + taskType);
            if (isUpdated) {
                Set<Scene> sceneSet = alarm.getScenes();
                for (Scene scene : sceneSet) {
                    if (scene.getOpType().equals(opType) && scene.getTaskType() == taskType) {
                        scene.setStatus(status);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("SceneManager", "setStatus failed: " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获取场景状态
     */
    public final boolean isTaskPending(int taskType, Alarm alarm) {
        // Returns true only when a scene on the alarm matches both the mapped op type and the task
        // type and has status 0. The -1000 starting value stands for no match and yields false;
        // for example, after setStatus(alarm, 1, -1), isTaskPending(1, alarm) returns false.
        if (alarm == null) {
            Logger2.error("SceneManager", " shouldProcessTask alarm is null");
            return false;
        }
        String opType = getOpType(alarm.getId());
        Set<Scene> sceneSet = alarm.getScenes();
        int status = -1000;
        if (sceneSet != null && !sceneSet.isEmpty()) {
            boolean found = false;
            Iterator it = sceneSet.iterator();
            while (it.hasNext()) {
                Scene scene = (Scene) it.next();
                if (scene.getOpType().equals(opType) && scene.getTaskType() == taskType) {
                    status = scene.getStatus();
                    Logger2.info("SceneManager", "getStatus: status = " + status + " for taskType " + taskType);
                    found = true;
                    break;
                }
            }
            if (!found) {
                Logger2.d("SceneManager", "getStatus: no matching scene found for taskType " + taskType);
            }
        } else {
            Logger2.info("SceneManager", "getStatus, alarm scenes is null or empty");
        }
        return status == 0;
    }

    /**
     * 删除场景任务，包含日期外的数据
     */
    public final void deleteSceneTask(String opType) {
        // A single delete removes the rows with this op type together with every row whose end
        // time has already passed, whatever its op type.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            String whereClause = "op_type=? OR end_date_time<?";
            String[] whereArgs;
            // The cut-off uses the same fixed-width pattern as the stored end times, so comparing
            // them as text orders them by time.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            whereArgs = new String[]{opType, LocalDateTime.now().format(formatter)};
            int deletedRows = db.delete("scene", whereClause, whereArgs);
            db.setTransactionSuccessful();
            Logger2.info("SceneManager", "deleteSceneTask, deleted " + deletedRows + " rows");
        } catch (Exception e) {
            Logger2.error("SceneManager", "deleteSceneTask, Exception: " + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 判断AI情景开关
     */
    public final boolean getAiScenarioSwitchState() {
        boolean isAiScenarioEnabled;
        // A missing setting falls back to 1, so the switch counts as on until the setting is
        // explicitly written with another value.
        isAiScenarioEnabled = Settings.Global.getInt(context.getContentResolver(), "AI_SCENARIO_MOMENT", 1) == 1;
        LogHelper.logDebug(isAiScenarioEnabled, "getAiScenarioSwitchState isAiScenarioEnabled:", "SceneManager");
        return isAiScenarioEnabled;
    }

    /**
     * 判断闹钟情景开关
     */
    public final boolean getClockScenarioSwitchState() {
        boolean isClockScenarioEnabled;
        // Same rule as the AI switch: an absent key reads as 1, which means enabled.
        isClockScenarioEnabled = Settings.Global.getInt(context.getContentResolver(), "clock_swtich_scenario", 1) == 1;
        LogHelper.logDebug(isClockScenarioEnabled, "getClockScenarioSwitchState isClockScenarioEnabled:", "SceneManager");
        return isClockScenarioEnabled;
    }

    /**
     * 判断闹钟是否为场景闹钟
     */
    public final boolean isScenarioAlarm(int actionType, Alarm alarm) {
        // Only action types 1 and 2 can qualify. After that, each gate below returns false on its
        // own: the user's assistant settings, both scenario switches, a valid scene for the alarm,
        // the original-ringtone preference and device support.
        if (actionType != 1 && actionType != 2) {
            Logger2.error("SceneManager", "getIsScenarioAlarm, actionType is invalid: " + actionType);
            return false;
        }
        boolean yoyoSwitch = false;
        if (context != null) {
            // The setting key carries the current user id, and its value is JSON. A missing
            // setting, malformed JSON or an absent field ends in the catch and leaves the switch
            // off.
            String settingKey = "yoyoassistantsettings" + "_" + UserHandleEx.myUserId();
            try {
                String yoyoJsonString = Settings.Global.getString(context.getContentResolver(), settingKey);
                JsonObject jsonObject = JsonParser.parseString(yoyoJsonString).getAsJsonObject();
                int statusAgreement = jsonObject.get("status_agreement").getAsInt();
                JsonObject serviceStatusBirthday = jsonObject.get("service_status_birthday").getAsJsonObject();
                int serviceBirthdayStatus = serviceStatusBirthday.get("status").getAsInt();
                Logger2.info("SceneManager", "isYOYOSwitchOn, status_agreement: " + statusAgreement
                        + ", serviceStatusBirthday: " + serviceBirthdayStatus);
                // Both the agreement status and the birthday service status must be exactly 1.
                if (statusAgreement == 1 && serviceBirthdayStatus == 1) {
                    yoyoSwitch = true;
                }
            } catch (Exception e) {
                Logger2.error("SceneManager", "isYOYOSwitchOn, e:" + e.getMessage());
            }
        } else {
            Logger2.error("SceneManager", "isYOYOSwitchOn, mContext is null");
        }
        if (!yoyoSwitch) {
            Logger2.warn("SceneManager", "getIsScenarioAlarm, yoyoSwitch is off");
            return false;
        }
        if (!getAiScenarioSwitchState()) {
            Logger2.warn("SceneManager", "getIsScenarioAlarm, aiScenarioSwitch is off");
            return false;
        }
        if (!getClockScenarioSwitchState()) {
            Logger2.warn("SceneManager", "getIsScenarioAlarm, clockScenarioSwitch is off");
            return false;
        }
        // Besides answering whether any scene applies, this call records the alarm's op type,
        // which the first-play lookup below depends on.
        ArrayList validScenes = findValidScenesForAlarm(alarm);
        if (validScenes.isEmpty()) {
            Logger2.warn("SceneManager", "getIsScenarioAlarm, is not ScenarioDay");
            return false;
        }
        if (CardTransitionAnim.isKeepOriginalRingtone(context, alarm)) {
            Logger2.warn("SceneManager", "getIsScenarioAlarm, KeepOriRingtone");
            return false;
        }
        if (!isFeatureOpen()) {
            Logger2.warn("SceneManager", "getIsScenarioAlarm, is not support");
            return false;
        }
        if (actionType == 1) {
            // The preference key is built from the op type. A stored -1 (absent) means true and -2
            // means false; any other value must equal this alarm's id. For example, stored 12 with
            // alarm id 12 gives true, and with alarm id 13 gives false.
            String prefKey = getInstance(context).getOpType(alarm.getId()) + "_is_first_alarm";
            int isFirstPlay = CardTransitionAnim.getPrefs(context, "AlarmClock").getInt(prefKey, -1);
            Logger2.info("SceneManager", "getIsScenarioAlarm, isFirstPlay alarmid: " + isFirstPlay
                    + ", alarmid: " + alarm.getId());
            if (isFirstPlay == -1) {
                return true;
            }
            if (isFirstPlay == -2) {
                return false;
            }
            return isFirstPlay == alarm.getId();
        }
        // Action type 2 skips the first-play preference entirely.
        Logger2.info("SceneManager", "getIsScenarioAlarm, return true");
        return true;
    }

    public final String getOpType(int alarmId) {
        // The int key is boxed to Integer, the same type findValidScenesForAlarm stores, and an
        // unknown alarm yields "".
        return (String) opTypeByAlarmId.getOrDefault(alarmId, "");
    }

    /**
     * 获取闹钟铃声
     */
    public final Uri getRingTone(Alarm alarm, Uri uri) {
        // Returns the local path of the "alarmRingtone" resource from the first task type 1 scene
        // that has one, and otherwise returns the caller's uri unchanged.
        if (alarm == null) {
            Logger2.error("SceneManager", " getRingTone alarm is null");
            return uri;
        }
        Set<Scene> sceneSet = alarm.getScenes();
        if (sceneSet.isEmpty()) {
            Logger2.error("SceneManager", " getRingTone sceneSet is isEmpty");
            return uri;
        }
        Iterator it = sceneSet.iterator();
        while (it.hasNext()) {
            Scene scene = (Scene) it.next();
            if (scene.getTaskType() == 1) {
                OpAction opAction = scene.getOpAction();
                String opType = scene.getOpType();
                int actionId = opAction.getActionId();
                for (Resource resource : opAction.getResources()) {
                    if ("alarmRingtone".equals(resource.getResName())) {
                        String localPath = resource.getLocalPath();
                        Logger2.info("SceneManager", " getRingTone localPath : " + localPath);
                        if (TextUtils.isEmpty(localPath)) {
                            Logger2.error("SceneManager", " getRingTone localPath is null");
                            // The failure is reported, and the status set to -1, only while the
                            // task is still pending. Because of that, later calls for the same
                            // alarm do not report it again.
                            if (isTaskPending(1, alarm)) {
                                AlarmReporter.reportOpAction(context, -100, getOpType(alarm.getId()), "TASK_CHANGE_RINGTONE");
                                setStatus(alarm, 1, -1);
                            }
                            return uri;
                        }
                        Uri ringToneUri = Uri.parse(localPath);
                        // Each successful lookup sends a success reply, so calling this more than
                        // once for the same alarm replies more than once.
                        getInstance(context).replyExecuteResult(actionId, opType);
                        return ringToneUri;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 获取场景
     */
    @SuppressLint("Range")
    public final ArrayList loadSceneList() {
        // Reads every row into a Scene. A row whose op_action fails to parse keeps a null
        // opAction. Any Exception leaves an empty or partial list, and every path closes the
        // cursor and the database before returning.
        ArrayList scenes = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("scene", null, null, null, null, null, null);
            if (cursor == null) {
                Logger2.error("SceneManager", "cursor null");
            }
            if (cursor == null || !cursor.moveToFirst()) {
                Logger2.info("SceneManager", "getSceneList, cursor is null or count = 0");
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                return scenes;
            }
            do {
                Scene scene = new Scene();
                scene.setOpType(cursor.getString(cursor.getColumnIndex("op_type")));
                // action_id is read back as a string even though saveSceneTask writes it as an
                // int.
                scene.setActionId(cursor.getString(cursor.getColumnIndex("action_id")));
                scene.setStartDateTime(cursor.getString(cursor.getColumnIndex("trigger_date")));
                scene.setEndDateTime(cursor.getString(cursor.getColumnIndex("end_date_time")));
                scene.setTaskType(cursor.getInt(cursor.getColumnIndex("task_type")));
                String opActionStr = cursor.getString(cursor.getColumnIndex("op_action"));
                if (opActionStr != null && !opActionStr.isEmpty()) {
                    try {
                        OpAction opAction = new Gson().fromJson(opActionStr, OpAction.class);
                        scene.setOpAction(opAction);
                    } catch (Exception e) {
                        Logger2.info("SceneManager", "getSceneList, Exception: " + e.getMessage());
                    }
                }
                scene.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                scene.setExpiredTime(cursor.getString(cursor.getColumnIndex("expired")));
                scene.setReceiveTaskTime(cursor.getLong(cursor.getColumnIndex("receive_task_time")));
                Logger2.info("SceneManager", "getSceneList scene: " + scene.toString());
                scenes.add(scene);
            } while (cursor.moveToNext());
            cursor.close();
            cursor = null;
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Logger2.error("SceneManager", "getSceneList, Exception: " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            throw th;
        }
        return scenes;
    }

    /**
     * 获取场景壁纸相关内容
     */
    public final String[] getWallPaperInfo(Alarm alarm) {
        // Returns {text, icon, background} from task type 3 scenes, with "" for each part not
        // found. A later scene or resource overwrites earlier values, and a type 3 scene with no
        // opAction returns what was gathered so far.
        if (alarm == null) {
            Logger2.error("SceneManager", " getWallPaperInfo alarm is null");
            return new String[]{"", "", ""};
        }
        Set<Scene> sceneSet = alarm.getScenes();
        if (sceneSet.isEmpty()) {
            Logger2.error("SceneManager", "getWallPaperInfo, sceneSet is isEmpty");
            return new String[]{"", "", ""};
        }
        String wallPaperText = "";
        String wallPaperIcon = "";
        String wallPaperBackground = "";
        for (Scene scene : sceneSet) {
            if (scene.getTaskType() == 3) {
                OpAction opAction = scene.getOpAction();
                String opType = scene.getOpType();
                if (opAction == null) {
                    Logger2.error("SceneManager", "getWallPaperInfo, opAction is null");
                    return new String[]{wallPaperText, wallPaperIcon, wallPaperBackground};
                }
                int actionId = opAction.getActionId();
                for (Resource resource : opAction.getResources()) {
                    if ("wallpaperText".equals(resource.getResName())) {
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            wallPaperText = resource.getTextCn();
                        } else {
                            wallPaperText = resource.getTextEn();
                        }
                    } else if ("wallpaperIcon".equals(resource.getResName())) {
                        wallPaperIcon = resource.getLocalPath();
                    } else if ("wallpaperBackground".equals(resource.getResName())) {
                        wallPaperBackground = resource.getLocalPath();
                        // The success reply is tied to finding the background resource only; text
                        // and icon alone send no reply.
                        getInstance(context).replyExecuteResult(actionId, opType);
                    }
                }
            }
        }
        return new String[]{wallPaperText, wallPaperIcon, wallPaperBackground};
    }

    /**
     * 初始化声音
     */
    public final void initVoiceAudio(Alarm alarm) {
        // Clearing first ensures that a previous alarm's audio is never played when this alarm has
        // no usable voice resource.
        alarmSoundUri = "";
        Set<Scene> sceneSet = alarm.getScenes();
        if (sceneSet.isEmpty()) {
            Logger2.error("SceneManager", " initVoiceAudio sceneSet is isEmpty");
            return;
        }
        for (Scene scene : sceneSet) {
            if (scene.getTaskType() != 2) {
                continue;
            }
            OpAction opAction = scene.getOpAction();
            String opType = scene.getOpType();
            int actionId = opAction.getActionId();
            for (Resource resource : opAction.getResources()) {
                if ("voicePlayAudio".equals(resource.getResName())) {
                    // An empty Chinese path counts as a failure for both languages: the task is
                    // marked -1 if still pending, and the URI stays empty, so postProcess will
                    // report -1001.
                    if (TextUtils.isEmpty(resource.getLocalPath())) {
                        Logger2.error("SceneManager", " initVoiceAudio localPath is null");
                        if (isTaskPending(2, alarm)) {
                            AlarmReporter.reportOpAction(context, -100, getOpType(alarm.getId()), "TASK_CREATE_VOICE_PLAY");
                            setStatus(alarm, 2, -1);
                        }
                        return;
                    }
                    if (Locale.getDefault().getLanguage().equals("zh")) {
                        // This static value is what postProcess plays, so this method must run
                        // before playScenarioVoice. If no voicePlayAudio resource is found, the
                        // value stays empty.
                        alarmSoundUri = resource.getLocalPath();
                    } else {
                        // Any locale whose language is not Chinese uses the English audio path.
                        alarmSoundUri = resource.getLocalPathEn();
                    }
                    Logger2.info("SceneManager", " initVoiceAudio localPath : " + alarmSoundUri);
                    // Only the first "voicePlayAudio" resource is used, and the success reply is
                    // sent before any playback is attempted.
                    getInstance(context).replyExecuteResult(actionId, opType);
                    return;
                }
            }
        }
    }

    /**
     * 播放音频
     */
    public final void playScenarioVoice(Alarm alarm, ScenarioVoiceListener listener) {
        if (context == null || alarm == null) {
            Logger2.error("SceneManager", "playScenarioVoice, mContext or alarm is null");
            // The listener must be non-null here, because a missing context or alarm is reported
            // to it directly with -1002.
            listener.onScenarioVoiceFailed(alarm, -1002);
            return;
        }
        // The listener is stored before postProcess runs so that both synchronous failures and
        // later player callbacks reach it.
        scenarioListener = listener;
        postProcess(alarm);
    }

    /**
     * 打开音频资源
     */
    public final void postProcess(Alarm alarm) {
        // A missing context or alarm returns without notifying the listener, unlike the empty-URI
        // case below.
        if (context == null || alarm == null) {
            Logger2.error("SceneManager", "postProcess, mContext or alarm is null");
            return;
        }
        if (TextUtils.isEmpty(alarmSoundUri)) {
            Logger2.error("SceneManager", "postProcess, ALARM_SOUND_URI is invalid");
            if (scenarioListener != null) {
                scenarioListener.onScenarioVoiceFailed(alarm, -1001);
            }
            return;
        }
        try {
            // Each call creates a new player and replaces the field, so releaseMediaPlayer
            // afterwards acts only on the newest one.
            mediaPlayer = new MediaPlayer();
            // USAGE_ALARM makes the clip follow the alarm volume and audio routing instead of the
            // media stream.
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
            mediaPlayer.setDataSource(context, Uri.parse(alarmSoundUri));
            mediaPlayer.setOnErrorListener(new AlarmErrorListener(SceneManager.this, alarm));
            mediaPlayer.setOnCompletionListener(new AlarmCompletionListener(SceneManager.this, alarm));
            // Preparation runs in the background; startPlayback starts the clip from the prepared
            // callback, and errors arrive through the error listener.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> startPlayback(SceneManager.this, alarm, mp));
        } catch (SecurityException e) {
            Logger2.error("SceneManager", "postProcess, Missing audio permission: " + e.getMessage());
            releaseMediaPlayer();
            currentAlarm = null;
            if (scenarioListener != null) {
                scenarioListener.onScenarioVoiceFailed(alarm, -1002);
            }
        } catch (IOException e) {
            Logger2.error("SceneManager", "postProcess, Sound file not found: " + e.getMessage());
            releaseMediaPlayer();
            currentAlarm = null;
            if (scenarioListener != null) {
                scenarioListener.onScenarioVoiceFailed(alarm, -1002);
            }
        } catch (IllegalStateException e) {
            Logger2.error("SceneManager", "postProcess, MediaPlayer state conflict: " + e.getMessage());
            releaseMediaPlayer();
            currentAlarm = null;
            if (scenarioListener != null) {
                scenarioListener.onScenarioVoiceFailed(alarm, -1002);
            }
        }
    }

    /**
     * 场景添加到闹钟类
     */
    public final String attachValidScenes(Alarm alarm) {
        // Adds every valid scene to the alarm and returns the start date of the last one, or ""
        // when none apply. Every scene added here has an opAction, because a scene without one
        // ends the scan before it could be added.
        ArrayList validScenes = findValidScenesForAlarm(alarm);
        if (validScenes.isEmpty()) {
            return "";
        }
        String date = "";
        for (Object item : validScenes) {
            Scene scene = (Scene) item;
            date = scene.getOpAction().getStartDate();
            alarm.addScene(scene);
        }
        return date;
    }

    /**
     * 根据任务类型，处理不同任务
     */
    public final void processTask(int taskType, Alarm alarm) {
        // For each scene of the given task type, action type 1 removes it from the alarm and
        // deletes its row by op type and action id. Action type 2 removes it from the alarm only,
        // so the row stays and can match again, since findValidScenesForAlarm keeps action type 2
        // scenes whatever their status.
        if (alarm == null) {
            Logger2.error("SceneManager", "processTask, alarm is null");
            return;
        }
        Set<Scene> sceneSet = alarm.getScenes();
        Iterator<Scene> iterator = sceneSet.iterator();
        while (iterator.hasNext()) {
            Scene scene = iterator.next();
            if (scene.getTaskType() != taskType) {
                continue;
            }
            OpAction opAction = scene.getOpAction();
            if (opAction == null) {
                Logger2.error("SceneManager", "processTask, opAction is null");
                continue;
            }
            if (opAction.getActionType() == 1) {
                int actionId = opAction.getActionId();
                String opType = scene.getOpType();
                // The scene is removed through the iterator because the loop is still walking the
                // same set.
                iterator.remove();
                boolean isDeleteData = false;
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    // isDeleteData is true only if at least one row matched both op type and
                    // action id, and a failure leaves it false without stopping the loop.
                    int rowsDeleted = db.delete("scene", "op_type = ? AND action_id = ?", new String[]{opType, String.valueOf(actionId)});
                    isDeleteData = rowsDeleted > 0;
                    Logger2.info("SceneManager", "deleteSceneByActionId: Deleted " + rowsDeleted + " rows for actionId " + actionId);
                } catch (Exception e) {
                    Logger2.error("SceneManager", "deleteSceneByActionId failed: " + e.getMessage());
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
                LogHelper.logDebug(isDeleteData, "processTask, isDeleteData: ", "SceneManager");
            } else {
                if (opAction.getActionType() == 2) {
                    iterator.remove();
                    Logger2.info("SceneManager", " processTask delete TRIGGER_ALL_DAY scene");
                } else {
                    Logger2.error("SceneManager", " processTask getActionType() else");
                }
            }
        }
    }
}
