package com.hihonor.deskclock.sceneclock.data;

/**
 * One row of the "scene" table as SceneManager loads it: the operation type and action id it came
 * with, its validity window ("yyyy-MM-dd HH:mm:ss" start and end), the task type (1 ringtone,
 * 2 voice play, 3 wallpaper), the parsed OpAction, its status (0 pending) and when it was
 * received. Scenes are compared by identity, since their status changes while they sit in an
 * alarm's scene set.
 */
public class Scene {
    private String opType;

    private String actionId;

    private String startDateTime;

    private String endDateTime;

    private int taskType;

    private OpAction opAction;

    private int status;

    private String expiredTime;

    private long receiveTaskTime;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public OpAction getOpAction() {
        return opAction;
    }

    public void setOpAction(OpAction opAction) {
        this.opAction = opAction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setReceiveTaskTime(long receiveTaskTime) {
        this.receiveTaskTime = receiveTaskTime;
    }

    @Override
    public String toString() {
        return "Scene{opType=" + opType + ", actionId=" + actionId + ", start=" + startDateTime + ", end="
                + endDateTime + ", taskType=" + taskType + ", status=" + status + ", expired=" + expiredTime
                + ", receiveTaskTime=" + receiveTaskTime + "}";
    }
}
