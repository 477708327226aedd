/*
 * Mutable holder filled through its setters and serialised by toJsonStr into a JSON string with
 * keys command, state, resultCode, timer and leave_timer. Unset numeric fields go out as 0, and a
 * null command adds no command key.
 */
package app.alarm.json;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

public final class TimerJson {

    private String command;

    private int state;

    private int resultCode;

    private long timer;

    private long leaveTimer;

    public final String toJsonStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("command", command);
            json.put("state", state);
            json.put("resultCode", resultCode);
            json.put("timer", timer);
            json.put("leave_timer", leaveTimer);
        } catch (JSONException e) {
            Logger2.error("TimerJson", "getTimerJsonStr jsonexception");
            // Callers get null, not a partial string, when any put fails.
            return null;
        }
        return json.toString();
    }

    public final void setCommand(String command) {
        this.command = command;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setTimer(long timer) {
        this.timer = timer;
    }

    public final void setLeaveTimer(long leaveTimer) {
        this.leaveTimer = leaveTimer;
    }
}
