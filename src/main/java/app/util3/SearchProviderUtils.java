/*
 * Keeps an external search service's index of alarms in step with the app by passing bundles to a
 * content provider's call method. Each send method first checks a metadata flag in the service
 * package. It then builds a "domain" entry plus a "data" list of maps and hands them to
 * callServiceProvider, which logs the JSON result. The Async entry points run inline off the main
 * thread and move the work to a single worker thread when called on it. requestIndexDataAndSync
 * reads the indexed identifiers, sends the alarms that are not indexed yet and deletes indexed ids
 * that match no alarm.
 */
package app.util3;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import c.LoadResultTask;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmRepeatPeriod;
import com.android.deskclock.alarmclock.Alarms;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SearchProviderUtils {
    private static final ThreadPoolExecutor executor;
    private static final String TAG = "SearchProviderUtils";
    private static final Uri searchUri = Uri.parse("content://com.hihonor.searchservice.SearchServiceProvider");

    static {
        // One core thread, one max thread and an unbounded queue, so tasks run one at a time in
        // the order they were submitted. The queue is practically never full, so the discard
        // policy drops tasks only once the executor is shut down.
        executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("SearchProviderUtils"), new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Runs on the calling thread, unlike deleteAlarmIndexAsync.
     */
    public static void deleteAlarmIndex(int aId, Context context) {
        sendDeleteAlarmIndex(aId, context);
    }

    /**
     * The raw set is iterated as Integer ids, so any element of another type fails with
     * ClassCastException.
     */
    public static void deleteAlarmIndexes(Context context, HashSet aIds) {
        sendDeleteAlarmIndexes(context, aIds);
    }

    /**
     * Returns the provider's reply bundle, or null when no client could be acquired or the call
     * returned null. The JSON in its "result" string is parsed here only for logging. An empty
     * result, a false "successful" flag, a RemoteException or any other Throwable still returns
     * whatever bundle was received.
     */
    private static Bundle callServiceProvider(Context context, String method, Bundle param) {
        Logger2.info(TAG, "callServiceProvider[" + method + "], begin...");
        ContentProviderClient contentProviderClient = null;
        Bundle bundle = null;
        try {
            contentProviderClient = acquireProviderClient(context);
            if (contentProviderClient == null) {
                Logger2.error(TAG, "callApkProvider, providerClient null");
                return null;
            }
            try {
                bundle = contentProviderClient.call(method, "", param);
                if (bundle == null) {
                    Logger2.error(TAG, "bundle == null");
                    return bundle;
                }
                String result = bundle.getString("result");
                if (TextUtils.isEmpty(result)) {
                    Logger2.error(TAG, "result == null");
                    return bundle;
                }
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                // A missing "successful" or "code" member makes these calls throw, and the
                // Throwable catch below absorbs that.
                boolean successful = json.get("successful").getAsBoolean();
                if (!successful) {
                    Logger2.error(TAG, "method:" + method + " failCode::" + json.get("code").getAsInt());
                }
                Logger2.info(TAG, "method:" + method + " send successful");
            } catch (RemoteException e2) {
                Logger2.error(TAG, "callApkProvider, call e: " + e2.getMessage());
            } catch (Throwable t) {
                // Any other failure while calling or parsing is dropped; the bundle received so far is returned.
            } finally {
                // Runs on every path after the client is acquired, including the early returns
                // above, so the client is always released.
                contentProviderClient.close();
            }
            return bundle;
        } catch (IllegalArgumentException e3) {
            Logger2.error(TAG, "callApkProvider IllegalArgumentException");
            return bundle;
        }
    }

    /**
     * Uses an unstable client, so if the provider's process dies the call fails instead of this
     * process being killed. Returns null for a null context, a null from the resolver, or any
     * exception.
     */
    private static ContentProviderClient acquireProviderClient(Context context) {
        ContentProviderClient providerClient = null;
        if (context == null) {
            Logger2.error(TAG, "initProviderClient, context null or uri null");
            return null;
        }
        try {
            providerClient = context.getContentResolver().acquireUnstableContentProviderClient(searchUri);
            if (providerClient == null) {
                Logger2.error(TAG, "acquireUnstableContentProviderClient, provider require end");
            }
        } catch (IllegalArgumentException ie) {
            Logger2.error(TAG, "initProviderClient, e: " + ie);
        } catch (Exception ex) {
            Logger2.error(TAG, "initProviderClient, ex: " + ex);
        }
        return providerClient;
    }

    /**
     * Counts as supported only when the package is installed and its manifest metadata holds the
     * int 1 under support_provider_index. 128 is PackageManager.GET_META_DATA. A missing key reads
     * as 0 and counts as unsupported.
     */
    private static boolean isServiceProviderSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo mAppInfo = context.getPackageManager().getApplicationInfo("com.hihonor.searchservice", 128);
            if (mAppInfo != null && mAppInfo.metaData != null) {
                return 1 == mAppInfo.metaData.getInt("support_provider_index");
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info(TAG, "Package not found: com.hihonor.health " + e);
            return false;
        }
    }

    /**
     * Sends a one-element list, e.g. id 12 becomes [{identifier="12"}].
     */
    private static void sendDeleteAlarmIndex(int aId, Context context) {
        if (!isServiceProviderSupported(context)) {
            Logger2.error(TAG, "is not Support ServiceProvider");
            return;
        }
        Bundle param1 = new Bundle();
        param1.putString("domain", context.getPackageName());
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> input = new HashMap<>();
        input.put("identifier", String.valueOf(aId));
        list.add(input);
        param1.putSerializable("data", list);
        callServiceProvider(context, "delete", param1);
    }

    /**
     * One map per id. An empty set still sends a delete with an empty list.
     */
    private static void sendDeleteAlarmIndexes(Context context, HashSet<Integer> alarmIds) {
        if (!isServiceProviderSupported(context)) {
            Logger2.error(TAG, "is not Support ServiceProvider");
            return;
        }
        Bundle param1 = new Bundle();
        param1.putString("domain", context.getPackageName());
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (Integer id : alarmIds) {
            HashMap<String, String> input = new HashMap<>();
            input.put("identifier", String.valueOf(id));
            list.add(input);
        }
        param1.putSerializable("data", list);
        callServiceProvider(context, "delete", param1);
    }

    /**
     * Uses the list when it is non-null and non-empty, otherwise wraps singleAlarm; with neither
     * it logs and sends nothing. onlyEnable is sent as "part" and leaves out dateCreate.
     */
    private static void sendUpdateAlarms(Context context, AbstractList<Alarm> alarms, Alarm singleAlarm, boolean onlyEnable) {
        if (!isServiceProviderSupported(context)) {
            Logger2.error(TAG, "is not Support ServiceProvider");
            return;
        }
        AbstractList<Alarm> validAlarms = new ArrayList<>();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        if (alarms != null && !alarms.isEmpty()) {
            // From here validAlarms is the caller's own list object, not a copy, so
            // updateShiftAlarm below works on it directly.
            validAlarms = alarms;
        } else if (singleAlarm != null) {
            validAlarms.add(singleAlarm);
        } else {
            Logger2.error(TAG, "serviceProviderUpdate singleAlarm is null");
            return;
        }
        // Runs before the maps are built, so the values sent reflect the alarms as they are after
        // this call.
        Alarms.updateShiftAlarm(Alarms.getShiftAlarmsCursor(context.getContentResolver()), validAlarms);
        Bundle param = new Bundle();
        param.putString("domain", context.getPackageName());
        param.putBoolean("part", onlyEnable);
        for (Alarm item : validAlarms) {
            HashMap<String, Object> input = new HashMap<>();
            input.put("identifier", String.valueOf(item.getId()));
            // Hour and minute are not zero-padded, e.g. 7:05 becomes "7:5".
            input.put("ringTime", item.getHour() + ":" + item.getMinutes());
            // Both timestamps take the same millisecond reading, so on a full update dateCreate
            // equals modify_date.
            long ckTime = System.currentTimeMillis();
            if (!onlyEnable) {
                input.put("dateCreate", String.valueOf(ckTime));
            }
            input.put("modify_date", String.valueOf(ckTime));
            input.put("daysOfWeek", String.valueOf(item.getDaysOfWeek().getCoded()));
            // An enabled alarm that is closed once is still reported as off: enabled plus
            // closeOnce gives "0", and only enabled without closeOnce gives "1".
            input.put("alertSwitch", (!item.isEnabled() || item.isCloseOnce()) ? "0" : "1");
            input.put("vibrateEnabled", item.isVibrate() ? "1" : "0");
            input.put("title", item.getLabel());
            input.put("ringName", item.getAlert() == null ? "silent" : item.getAlert().toString());
            int daysOfWeekType = item.getDaysOfWeekType();
            // The same sum of days-of-week type and repeat type is tested against 7 below to
            // decide whether per-period ring entries are built.
            input.put("realRepeatType", String.valueOf(daysOfWeekType + item.getRepeatType()));
            input.put("vibrateType", item.getVibrateType());
            input.put("alarmType", String.valueOf(item.getAlarmType()));
            input.put("ringDuration", String.valueOf(item.getRingDuration()));
            input.put("snoozeDuration", String.valueOf(item.getSnoozeDuration()));
            input.put("snoozeTimes", String.valueOf(item.getSnoozeTimes()));
            input.put("isWakeAlarm", item.getIsWakeAlarm() ? "1" : "0");
            input.put("wakeDayOfWeek", String.valueOf(item.getWakeDayOfWeek()));
            AlarmRepeatPeriod repeatPeriodWrapper = item.getAlarmRepeatPeriod();
            input.put("shiftStartDate", repeatPeriodWrapper != null ? String.valueOf(repeatPeriodWrapper.getStartDate()) : "");
            input.put("shiftPeriod", repeatPeriodWrapper != null ? String.valueOf(repeatPeriodWrapper.getRepeatPeriod()) : "");
            input.put("skipHoliday", item.isSkipHoliday() ? "1" : "0");
            input.put("bigWeekStart", String.valueOf(item.getBigWeekStart()));
            ArrayList<HashMap<String, String>> timesList = new ArrayList<>();
            if (repeatPeriodWrapper != null) {
                int dayOfWeekType = item.getDaysOfWeekType();
                // Per-period entries exist only when a repeat period is present and the two types
                // sum to 7. There is one entry per index below the period count, so getAlarmTimes
                // must hold at least that many items or get(i) throws.
                if (item.getRepeatType() + dayOfWeekType == 7) {
                    int period = repeatPeriodWrapper.getRepeatPeriod();
                    for (int i = 0; i < period; i++) {
                        HashMap<String, String> innerMap = new HashMap<>();
                        AlarmRepeatPeriod.AlarmTime alarmTime = (AlarmRepeatPeriod.AlarmTime) repeatPeriodWrapper.getAlarmTimes().get(i);
                        innerMap.put("subId", String.valueOf(alarmTime.mSubId));
                        innerMap.put("conversationId", String.valueOf(item.getId()));
                        innerMap.put("periodDate", String.valueOf(alarmTime.mPeriodDate));
                        innerMap.put("hour", String.valueOf(alarmTime.mHour));
                        innerMap.put("minutes", String.valueOf(alarmTime.mMinute));
                        innerMap.put("alertSwitch", alarmTime.mIsOpen ? "1" : "0");
                        timesList.add(innerMap);
                    }
                }
            }
            // Always put, even when empty, so every alarm map carries an innerRing list.
            input.put("innerRing", timesList);
            list.add(input);
        }
        param.putSerializable("data", list);
        callServiceProvider(context, "update", param);
    }

    /**
     * Runs the index request on the calling thread; only the resulting update and delete can move
     * to the worker thread.
     */
    public static void requestIndexDataAndSync(Context context) {
        Bundle param = new Bundle();
        param.putString("domain", context.getPackageName());
        param.putInt("from", 0);
        ArrayList<String> arr = new ArrayList<>();
        arr.add("identifier");
        param.putStringArrayList("storedFields", arr);
        Bundle resultBundle = callServiceProvider(context, "requestIndexData", param);
        HashSet<Integer> idSet = new HashSet<>();
        if (resultBundle != null) {
            String result = resultBundle.getString("result");
            if (result != null && !result.isEmpty()) {
                // This parsing is outside callServiceProvider's catch, so malformed JSON here
                // throws to the caller.
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                JsonArray hitsArr = json.getAsJsonArray("hits");
                if (hitsArr != null && !hitsArr.isEmpty()) {
                    for (JsonElement jsonElement : hitsArr) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject().deepCopy();
                        if (jsonObject != null) {
                            JsonArray identifierArray = jsonObject.getAsJsonArray("identifier");
                            if (identifierArray != null && !identifierArray.isEmpty()) {
                                // Only the first identifier of each hit counts, and only if it is
                                // non-negative. For example, hits
                                // [{identifier:[5]},{identifier:[-1]}] give the set {5}.
                                JsonElement identifierElement = identifierArray.get(0);
                                if (identifierElement instanceof JsonPrimitive) {
                                    int aId = identifierElement.getAsInt();
                                    if (aId >= 0) {
                                        idSet.add(aId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If no alarms come back, the method stops here and sends neither updates nor deletes.
        ArrayList<Alarm> allEnabledAlarms = DeskUtils.getAlarms(context, true);
        if (allEnabledAlarms != null && !allEnabledAlarms.isEmpty()) {
            // An empty index means nothing has been indexed yet, so every alarm is sent in full.
            if (idSet.isEmpty()) {
                updateAlarmsAsync(context, allEnabledAlarms, null, false);
                return;
            }
            // After this loop the list holds only alarms missing from the index, and idSet holds
            // only indexed ids with no matching alarm. For example, alarms {1,2} and index {2,9}
            // leave the list as {1} and idSet as {9}.
            Iterator<Alarm> notIndexedAlarmsItr = allEnabledAlarms.iterator();
            while (notIndexedAlarmsItr.hasNext()) {
                Alarm alarm = notIndexedAlarmsItr.next();
                if (idSet.contains(alarm.getId())) {
                    idSet.remove(alarm.getId());
                    // Removing through the iterator is what lets the list shrink while it is being
                    // walked.
                    notIndexedAlarmsItr.remove();
                }
            }
            if (!allEnabledAlarms.isEmpty()) {
                updateAlarmsAsync(context, allEnabledAlarms, null, false);
            }
            if (!idSet.isEmpty()) {
                // On the main thread the delete is queued on the worker through LoadResultTask; on
                // any other thread it runs inline.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    executor.allowCoreThreadTimeOut(true);
                    executor.execute(new LoadResultTask(3, context, idSet));
                } else {
                    sendDeleteAlarmIndexes(context, idSet);
                }
            }
        }
    }

    public static void deleteAlarmIndexAsync(int aId, Context context) {
        // ContentProviderClient.call is a blocking binder call, so it is kept off the main thread
        // by queueing it on the single worker.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Lets the idle worker thread exit after the 10 second keep-alive instead of staying
            // alive forever.
            executor.allowCoreThreadTimeOut(true);
            executor.execute(new ContextRunnable(context, aId));
        } else {
            sendDeleteAlarmIndex(aId, context);
        }
    }

    public static void deleteAlarmsAsync(Context context, ArrayList<Alarm> alarms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.allowCoreThreadTimeOut(true);
            // The lambda holds the caller's list itself, so any change to it before the task runs
            // changes what is sent.
            executor.execute(() -> sendDeleteAlarms(context, alarms));
        } else {
            sendDeleteAlarms(context, alarms);
        }
    }

    /**
     * Sends the same delete shape as sendDeleteAlarmIndexes, but takes the ids from Alarm objects.
     */
    private static void sendDeleteAlarms(Context context, ArrayList<Alarm> alarms) {
        if (!isServiceProviderSupported(context)) {
            Logger2.error(TAG, "is not Support ServiceProvider");
            return;
        }
        Bundle param = new Bundle();
        param.putString("domain", context.getPackageName());
        ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
        for (Alarm alarm : alarms) {
            HashMap<String, String> input = new HashMap<>();
            input.put("identifier", String.valueOf(alarm.getId()));
            itemList.add(input);
        }
        param.putSerializable("data", itemList);
        callServiceProvider(context, "delete", param);
    }

    public static void updateAlarmsAsync(Context context, AbstractList<Alarm> alarms, Alarm singleAlarm, boolean onlyEnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.allowCoreThreadTimeOut(true);
            // The caller's list is read when the task runs, not when it is queued.
            executor.execute(() -> sendUpdateAlarms(context, alarms, singleAlarm, onlyEnable));
        } else {
            sendUpdateAlarms(context, alarms, singleAlarm, onlyEnable);
        }
    }
}
