/*
 * Turns a voice-assistant Intent into plain result fields. The constructor reads a domain extra
 * and a JSON string extra, rejects any domain other than timer and clock, and hands the JSON to
 * processJson. processJson fills either the timer fields or the alarm fields depending on the
 * domain, and the alarm path also builds the schedule and id lists through two helpers. All
 * parsing happens in the constructor and only getters follow, so any failure shows up solely as
 * isValid() returning false.
 */
package app.voice2;

import android.content.Intent;
import android.os.BadParcelableException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

import pelrivex.control.VoiceAssistConstants;

/**
 * 解析者的角色. 输入是携带json字符串的Intent
 */
public final class VoiceResultParser {

    private static final String TAG = "PelriVexParseJson";

    /**
     * Null until processJson runs, so it stays null when the constructor rejects the intent early.
     */
    private String resultType;

    private boolean valid;

    private String alarmTitle;

    private String time;

    /**
     * Both lists stay null unless the clock branch runs and the JSON contains the matching array.
     */
    private ArrayList<VoiceAlarmSchedule> alarmItemList;

    private ArrayList<Integer> alarmIdList;

    private int alarmType;

    private String command;

    private int rangeType;

    private int timeRepeat;

    private int timeRepeatType;

    /**
     * Falls back to 0 when the key is missing, since optLong is used.
     */
    private long timer;

    private long timeStamp;

    private String recognitionDomain;

    /**
     * False when the key is missing or is not a boolean, via optBoolean.
     */
    private boolean skipHoliday;

    /**
     * valid starts true and each early return below clears it, so callers must check isValid()
     * before trusting any getter. command starts as "" and later comes only from optString, which
     * yields "" for a missing key, so it is never null.
     */
    public VoiceResultParser(Intent intent) {
        command = "";
        recognitionDomain = "";
        valid = true;

        if (intent == null) {
            valid = false;
            Logger2.error(TAG, "processIntent intent is null");
            return;
        }
        try {
            intent.getAction();
            // processJson later picks its parse branch by comparing the domain with the two domain
            // constants.
            recognitionDomain = intent.getStringExtra("recognition_domain");
            // recognitionDomain has just been overwritten with null, so getRecognitionDomain()
            // returns null in this rejected case rather than the initial empty string.
            if (recognitionDomain == null) {
                Logger2.error(TAG, "processIntent command type is null");
                valid = false;
                return;
            }
            // Only the timer and clock domains continue to parsing; any other domain is rejected
            // before the JSON extra is read.
            if (!VoiceAssistConstants.TIMER_DOMAIN.equals(recognitionDomain)
                    && !VoiceAssistConstants.CLOCK_DOMAIN.equals(recognitionDomain)) {
                Logger2.error(TAG, "processIntent command type is invalid");
                valid = false;
                return;
            }
            String resultJson = intent.getStringExtra("recognition_result");
            // An empty JSON string is treated the same as a missing one.
            if (resultJson == null || "".equals(resultJson)) {
                Logger2.error(TAG, "processIntent extras is null");
                valid = false;
                return;
            }
            Logger2.info(TAG, "processIntent jsonStr = " + resultJson);
            // processJson can still clear valid if the string is not a JSON object.
            processJson(resultJson);
            return;
        } catch (BadParcelableException exception) {
            valid = false;
            Logger2.info(TAG, "processIntent BadParcelableException");
        } catch (Exception exception) {
            valid = false;
            Logger2.info(TAG, "processIntent Exception");
        }
    }

    public final ArrayList<Integer> getAlarmIdList() {
        return alarmIdList;
    }

    public final ArrayList<VoiceAlarmSchedule> getAlarmItemList() {
        return alarmItemList;
    }

    public final String getTime() {
        return time;
    }

    public final String getAlarmTitle() {
        return alarmTitle;
    }

    public final int getAlarmType() {
        return alarmType;
    }

    public final String getCommand() {
        return command;
    }

    public final int getRangeType() {
        return rangeType;
    }

    public final int getTimeRepeat() {
        return timeRepeat;
    }

    public final int getTimeRepeatType() {
        return timeRepeatType;
    }

    public final String getResultType() {
        return resultType;
    }

    public final boolean isSkipHoliday() {
        return skipHoliday;
    }

    public final String getRecognitionDomain() {
        return recognitionDomain;
    }

    public final long getTimer() {
        return timer;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final boolean isValid() {
        return valid;
    }

    private void processAlarmIdJson(JSONObject json) {
        try {
            // getJSONArray throws when alarmList is absent or is not an array. That is only
            // logged: alarmIdList stays as it was and valid is untouched.
            JSONArray alarmIds = json.getJSONArray("alarmList");
            Logger2.info(TAG, "processAlarmIdJson jsonArray: " + alarmIds.toString());
            alarmIdList = new ArrayList();
            int count = alarmIds.length();
            for (int j = 0; j < count; j++) {
                // optInt turns entries that are not numbers into 0, so [3, "x", 5] becomes [3, 0,
                // 5]. Adding at index j equals appending, since j always matches the current size.
                alarmIdList.add(j, alarmIds.optInt(j));
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "processAlarmIdJson jsonexception");
        }
    }

    /**
     * resultType is set before parsing starts, so it is filled in even when the JSON then fails.
     * In either branch, a syntax error clears valid.
     */
    private void processJson(String json) {
        if (recognitionDomain.equals(VoiceAssistConstants.TIMER_DOMAIN)) {
            resultType = "timer_result";
            try {
                // Only this constructor can throw here, because the opt getters return defaults
                // ("" or 0) for missing keys.
                JSONObject jsonObj = new JSONObject(json);
                command = jsonObj.optString("command");
                timer = jsonObj.optLong("timer");
                return;
            } catch (JSONException e) {
                valid = false;
                Logger2.error(TAG, "processTimerJson jsonexception");
            }
        } else {
            if (recognitionDomain.equals(VoiceAssistConstants.CLOCK_DOMAIN)) {
                resultType = "alarm_result";
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    command = jsonObj.optString("command");
                    alarmTitle = jsonObj.optString("alarmTitle");
                    time = jsonObj.optString("time");
                    timeRepeatType = jsonObj.optInt("timeRepeatType");
                    timeRepeat = jsonObj.optInt("timeRepeat");
                    rangeType = jsonObj.optInt("rangeType");
                    alarmType = jsonObj.optInt("alarmType");
                    timeStamp = jsonObj.optLong("timeStamp");
                    skipHoliday = jsonObj.optBoolean("skipHoliday");
                    // Both helpers catch their own JSONException, so a missing times or alarmList
                    // array does not clear valid. Only malformed top-level JSON reaches the catch
                    // below.
                    processAlarmItemJson(jsonObj);
                    processAlarmIdJson(jsonObj);
                    return;
                } catch (JSONException e) {
                    valid = false;
                    Logger2.error(TAG, "processAlarmJson jsonexception");
                }
            } else {
                resultType = "";
            }
        }
    }

    private void processAlarmItemJson(JSONObject json) {
        try {
            // The list is assigned before the loop, so if element j is not an object,
            // getJSONObject throws and the list keeps only items 0 to j-1. For example, with three
            // entries where the second is a number, the list holds one item.
            JSONArray times = json.getJSONArray("times");
            alarmItemList = new ArrayList();
            int count = times.length();
            Logger2.info(TAG, "pares alarmJson, jsonArray.length = " + count);
            for (int j = 0; j < count; j++) {
                JSONObject item = times.getJSONObject(j);
                VoiceAlarmSchedule voiceAlarmItem = new VoiceAlarmSchedule(item);
                alarmItemList.add(voiceAlarmItem);
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "processAlarmItemJson jsonexception");
        }
    }

}
