package json;

import com.google.gson.JsonObject;

/**
 * Fields of one report event, sent through AlarmReporter.report; toString() gives the JSON text
 * that is sent, e.g. {"muslimlable":"Fajr","muslimringtimes":2}.
 */
public final class ReportData {
    private final JsonObject fields = new JsonObject();

    public void putString(String key, String value) {
        fields.addProperty(key, value);
    }

    public void putInt(String key, int value) {
        fields.addProperty(key, value);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
