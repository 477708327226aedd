package app.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of one app in the updater, as its status command (6100) carries it in JSON: the package
 * and its status code (2003 download start ... 2013 install failed).
 */
public final class DownloadTask {
    private String packageName;
    private int status = -1;

    /**
     * Fills this object from the updater's JSON; a missing field keeps its default.
     *
     * @throws JSONException if data is not a JSON object
     */
    public void parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        packageName = json.optString("packageName", null);
        status = json.optInt("status", -1);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DownloadTask{packageName='" + packageName + "', status=" + status + '}';
    }
}
