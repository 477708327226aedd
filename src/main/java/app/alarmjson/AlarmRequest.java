/*
 * Builds an alarm request whose single items field holds one of two forms, chosen at construction:
 * a map of named service groups or a list of alarm items. toJson writes the command and each list
 * item into a JSON object string.
 */
package app.alarmjson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;
import app.alarm.json.AlarmItem;

public final class AlarmRequest {

    /**
     * Type 1 makes items a list of alarm items. Any other value makes it a map of service groups
     * with initial capacity 16.
     */
    public AlarmRequest(final int type) {
        switch (type) {
            default:
                items = new HashMap(16);
                break;
            case 1: {
                items = new ArrayList(1);
            }
            break;
        }
    }

    /**
     * Like putService and clear, this casts items to a map, so it needs an instance built with a
     * type other than 1 and not since switched by resetItems.
     */
    public ServiceGroup findService(String name) {
        return (ServiceGroup) ((HashMap) items).get(name);
    }

    public void clear() {
        HashMap alarms = (HashMap) items;
        if (alarms != null) {
            alarms.clear();
        }
    }

    public void putService(String name, ServiceGroup serviceGroup) {
        ((HashMap) items).put(name, serviceGroup);
    }

    public void addItem(final AlarmItem alarmItem) {
        ((ArrayList) items).add(alarmItem);
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(final String command) {
        this.command = command;
    }

    /**
     * Needs items in its list form. On a JSONException it logs and returns null rather than a
     * partial string. An empty list still gives resultCode 0 with an empty alarmItems array.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", 0);
            jsonObject.put("command", command);
            final JSONArray jsonArray = new JSONArray();
            for (AlarmItem jsonItem : (ArrayList<AlarmItem>) items) {
                final JSONObject itemJson = jsonItem.toJson();
                jsonArray.put(itemJson);
            }
            jsonObject.put("alarmItems", jsonArray);
        } catch (JSONException e) {
            Logger2.error("AlarmJson", "getTimerJsonStr jsonexception");
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Replaces items with a new empty list whatever form it had, dropping any stored service
     * groups.
     */
    public void resetItems() {
        items = new ArrayList(1);
    }

    public void setCommandText(final String text) {
        command = text;
    }

    private String command;
    private Object items;

}
