/*
 * Fetches the holiday calendar from the configured recess path and stores it per year, using an
 * ETag so the server can answer 304 when nothing changed. getInstance must be called first: it
 * binds the context and reads the path that both download methods use. Each method sends
 * buildHeaders, gets back either a status-code string or "etag=body" from HttpResponseHandler,
 * saves the new ETag and hands the JSON to DayOfWeekRepeatUtil. downloadRecessData also keeps a
 * shared download state and broadcasts it, while downloadHolidayInfo only reports success or
 * failure to its caller.
 */
package com.hihonor.deskclock.holiday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.util.DayOfWeekRepeatUtil;
import com.hihonor.deskclock.R;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

public class DownloadChineseRecessHelper {
    /**
     * Created once under lock. The context passed on the first call is kept for the life of the
     * process, and contexts passed on later calls are ignored.
     */
    private static DownloadChineseRecessHelper instance;
    private static final Object lock = new Object();
    private Context context;
    /**
     * Static and read only from a string resource on the first getInstance call, so it stays null
     * until the singleton exists.
     */
    private static String recessPath;

    /**
     * Each call makes a fresh traceId. If-None-Match carries the ETag last written by
     * SubscriptionUtils.saveEtag to the same preferences file, or the getString default when none
     * is stored.
     */
    private HashMap buildHeaders() {
        HashMap head = new HashMap();
        head.put("App-ID", "<APP_ID>");
        head.put("traceId", UUID.randomUUID().toString());
        SharedPreferences prefs = context.getSharedPreferences("subscription_settings_preferences", 0);
        String etagNew = prefs.getString("ETag", "");
        head.put("If-None-Match", etagNew);
        head.put("model", Build.MODEL);
        return head;
    }

    public static DownloadChineseRecessHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DownloadChineseRecessHelper();
                instance.context = context;
                recessPath = context.getString(R.string.recess_path);
            }
            return instance;
        }
    }

    /**
     * The broadcast is limited to this package, and its extra repeats the state just stored with
     * setDownloadState so receivers need not read it back.
     */
    private void sendDownloadStateBroadcast(int state) {
        Intent intent = new Intent("ACTION_DOWNLOAD_DATA_FINISH");
        intent.putExtra("access_download_state", state);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * download and save chinese recess data
     */
    public boolean downloadRecessData() {
        // 下载数据和保存数据
        Logger2.info("DownloadChineseRecessHelper", "download chinese recess start");
        // State 2 marks a download already running, as the log says. A second caller returns false
        // instead of starting a parallel request. The exits below replace it with 1 on failure, 3
        // when unchanged and 0 when stored.
        int downloadState = DayOfWeekRepeatUtil.getDownloadState(context);
        if (downloadState == 2) {
            Logger2.info("DownloadChineseRecessHelper", "download chinese recess had started");
            return false;
        }
        DayOfWeekRepeatUtil.setDownloadState(context, 2);
        HttpHelper httpHelper = new HttpHelper(new HttpResponseHandler<String>(), context);
        // The request result is an Object. Anything that is not a String, null included, is
        // treated as an empty result and takes the failure path.
        Object resultString = httpHelper.request(buildHeaders(), recessPath);
        String result = "";
        if (resultString instanceof String) {
            result = (String) resultString;
        }
        if (TextUtils.isEmpty(result)) {
            Logger2.error("DownloadChineseRecessHelper", "download chinese recess failed");
            DayOfWeekRepeatUtil.setDownloadState(context, 1);
            sendDownloadStateBroadcast(1);
            DayOfWeekRepeatUtil.downloadHolidayDataDirection(context, true);
            return false;
        }
        Logger2.info("DownloadChineseRecessHelper", "download chinese recess result = " + result);
        // HttpResponseHandler returns the bare status code for every non-200 reply. "304" means
        // the sent ETag still matches, so the stored data is left untouched and the call counts as
        // success.
        if ("304".equals(result)) {
            Logger2.info("DownloadChineseRecessHelper", "the holiday data has not update");
            DayOfWeekRepeatUtil.setDownloadState(context, 3);
            sendDownloadStateBroadcast(3);
            return true;
        }
        // A 200 reply arrives as "etag=body", and exactly two parts are required. Any other
        // status, for example "500", splits into one part and ends here as a format error.
        String[] split = result.split("=");
        if (split.length < 2 || split.length > 2) {
            Logger2.warn("DownloadChineseRecessHelper", "download chinese data error");
            DayOfWeekRepeatUtil.setDownloadState(context, 1);
            sendDownloadStateBroadcast(1);
            DayOfWeekRepeatUtil.downloadHolidayDataDirection(context, true);
            return false;
        }
        String data = split[1];
        // The ETag is saved before the body is parsed, so the catch below must reset it. Otherwise
        // the next request would get a 304 for data that was never stored.
        SubscriptionUtils.saveEtag(context, split[0]);
        try {
            JSONObject json = new JSONObject(data);
            String year = json.getString("year");
            // The JSON must have a "year" key, whose value files the data under that year. Only
            // after storing is initGetRestWork called and state 0 broadcast.
            DayOfWeekRepeatUtil.saveChineseHolidayData(context, year, data);
            DayOfWeekRepeatUtil.initGetRestWork(context);
            DayOfWeekRepeatUtil.setDownloadState(context, 0);
            sendDownloadStateBroadcast(0);
            return true;
        } catch (JSONException e) {
            SubscriptionUtils.saveEtag(context, "");
            Logger2.info("DownloadChineseRecessHelper", "download chinese recess occur JSONException");
            DayOfWeekRepeatUtil.setDownloadState(context, 1);
            sendDownloadStateBroadcast(1);
            DayOfWeekRepeatUtil.checkUpdateHolidayData(context);
            return false;
        }
    }

    /**
     * download holidays info
     */
    public boolean downloadHolidayInfo() {
        // Uses the same request and parsing as downloadRecessData with an extra User-Agent header
        // built from build properties, but sets no download state, sends no broadcasts and makes
        // no fallback calls. HolidayUpdateWork turns a false result into a retry.
        Context originContext = context;
        HttpHelper httpHelper = new HttpHelper(new HttpResponseHandler<String>(), originContext);
        HashMap head = buildHeaders();
        String userAgent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + ";" + Build.PRODUCT
                + " Build/" + Build.ID + ")";
        head.put("User-Agent", userAgent);
        Object resultString = httpHelper.request(head, recessPath);
        String result = "";
        if (resultString instanceof String) {
            result = (String) resultString;
        }
        if (TextUtils.isEmpty(result)) {
            Logger2.warn("DownloadChineseRecessHelper",
                    "[downloadHolidayInfo] download chinese recess failed, result is empty");
            return false;
        }
        Logger2.info("DownloadChineseRecessHelper", "[downloadHolidayInfo] download chinese recess result = " + result);
        // A 304 counts as success, so the worker still records today's refresh and does not retry.
        if ("304".equals(result)) {
            Logger2.info("DownloadChineseRecessHelper", "[downloadHolidayInfo] the holiday data is not update");
            return true;
        }
        String[] split = result.split("=");
        if (split.length < 2 || split.length > 2) {
            Logger2.warn("DownloadChineseRecessHelper",
                    "[downloadHolidayInfo] download chinese data error in format.");
            return false;
        }
        String data = split[1];
        SubscriptionUtils.saveEtag(originContext, split[0]);
        try {
            JSONObject json = new JSONObject(data);
            String year = json.getString("year");
            DayOfWeekRepeatUtil.saveChineseHolidayData(originContext, year, data);
            DayOfWeekRepeatUtil.initGetRestWork(originContext);
            return true;
        } catch (JSONException e) {
            // Clears the ETag saved just above so the next request is sent without a usable
            // If-None-Match value.
            SubscriptionUtils.saveEtag(originContext, "");
            Logger2.warn("DownloadChineseRecessHelper",
                    "[downloadHolidayInfo] download chinese recess occur JSONException");
            return false;
        }
    }

}
