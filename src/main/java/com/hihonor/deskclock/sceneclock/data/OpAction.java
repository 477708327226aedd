/*
 * Carries one scheduled action: the source app, how and when it is called, its id, type and
 * priority, a start and end date and time, and a list of Resource items. It moves between Android
 * components as a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework. The resource
 * list goes through writeList and readList, so each Resource is written by its own Parcelable
 * code.
 */
package com.hihonor.deskclock.sceneclock.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpAction implements Parcelable {
    /*包信息*/
    private String appId;
    private String appName;

    private int callType;
    private String callMoment;
    private String actionName;
    private int actionId;
    private int actionType;
    private int priority;

    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;

    /*资源列表*/
    private List<Resource> resources;

    public static final int TRIGGER_INVALID = -1;
    public static final int TRIGGER_ONCE  = 1 ;
    public static final int TRIGGER_ALL_DAY  = 2;

    /**
     * Leaves every field at its default, including a null resources list, until the setters are
     * called; toString then prints "resources=null".
     */
    public OpAction() {

    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up in this
     * action and in what gets parceled.
     */
    public OpAction(String appId, String appName, int callType, String callMoment, String actionName,
                    int actionId, int actionType, int priority, String startDate, String startTime,
                    String endDate, String endTime, List<Resource> resources) {
        this.appId = appId;
        this.appName = appName;
        this.callType = callType;
        this.callMoment = callMoment;
        this.actionName = actionName;
        this.actionId = actionId;
        this.actionType = actionType;
        this.priority = priority;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.resources = resources;
    }

    /**
     * Must read in the same sequence and with the same types as writeToParcel: strings and ints
     * are not tagged in the parcel, so a swapped or added field shifts every later value. Reached
     * through CREATOR.
     */
    public OpAction(Parcel in) {
        this.appId = in.readString();
        this.appName = in.readString();
        this.callType = in.readInt();
        this.callMoment = in.readString();
        this.actionName = in.readString();
        this.actionId = in.readInt();
        this.actionType = in.readInt();
        this.priority = in.readInt();
        this.startDate = in.readString();
        this.startTime = in.readString();
        this.endDate = in.readString();
        this.endTime = in.readString();
        // readList adds items to an existing list and does not create one, so the list must be
        // allocated first; after unparceling, resources is never null, at worst empty.
        this.resources = new ArrayList<>();
        // Resource's class loader lets the framework resolve the Resource entries that writeList
        // recorded as Parcelable values.
        in.readList(resources, Resource.class.getClassLoader());
    }

    /**
     * getActionId
     *
     * @return int
     */
    public int getActionId() {
        return actionId;
    }

    /**
     * getActionName
     *
     * @return String
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * getActionType
     *
     * @return int
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * getAppId
     *
     * @return String
     */
    public String getAppId() {
        return appId;
    }

    /**
     * getAppName
     *
     * @return String
     */
    public String getAppName() {
        return appName;
    }

    /**
     * getCallMoment
     *
     * @return String
     */
    public String getCallMoment() {
        return callMoment;
    }

    /**
     * getCallType
     *
     * @return int
     */
    public int getCallType() {
        return callType;
    }

    /**
     * getEndDate
     *
     * @return String
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * getEndTime
     *
     * @return String
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * getPriority
     *
     * @return int
     */
    public int getPriority() {
        return priority;
    }

    /**
     * getResources
     *
     * @return List<Resource>
     */
    public List<Resource> getResources() {
        // Returns the stored list itself, so callers that add or remove items change this action
        // directly.
        return resources;
    }

    /**
     * getStartDate
     *
     * @return String
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * getStartTime
     *
     * @return String
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * setActionId
     *
     * @param actionId
     *            int
     */
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /**
     * setActionName
     *
     * @param actionName
     *            String
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * setActionType
     *
     * @param actionType
     *            int
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * setAppId
     *
     * @param appId
     *            String
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * setAppName
     *
     * @param appName
     *            String
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * setCallMoment
     *
     * @param callMoment
     *            String
     */
    public void setCallMoment(String callMoment) {
        this.callMoment = callMoment;
    }

    /**
     * setCallType
     *
     * @param callType
     *            int
     */
    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * setEndDate
     *
     * @param endDate
     *            String
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * setEndTime
     *
     * @param endTime
     *            String
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * setPriority
     *
     * @param priority
     *            int
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * setResources
     *
     * @param resources
     *            List<Resource>
     */
    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    /**
     * setStartDate
     *
     * @param startDate
     *            String
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * setStartTime
     *
     * @param startTime
     *            String
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return String
     */
    @Override
    public String toString() {
        // Resources are printed through List.toString, which in turn uses Resource.toString for
        // each item.
        return "OpAction{" + "appId='" + appId + '\'' + ", appName='" + appName + '\'' + ", callType="
                + callType + ", callMoment='" + callMoment + '\'' + ", actionName='" + actionName + '\''
                + ", actionId=" + actionId + ", actionType=" + actionType + ", priority=" + priority
                + ", startDate='" + startDate + '\'' + ", startTime='" + startTime + '\'' + ", endDate='"
                + endDate + '\'' + ", endTime='" + endTime + '\'' + ", resources=" + resources + '}';
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are ignored. The write order here is the contract that the Parcel constructor
     * reads back, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeInt(this.callType);
        dest.writeString(this.callMoment);
        dest.writeString(this.actionName);
        dest.writeInt(this.actionId);
        dest.writeInt(this.actionType);
        dest.writeInt(this.priority);
        dest.writeString(this.startDate);
        dest.writeString(this.startTime);
        dest.writeString(this.endDate);
        dest.writeString(this.endTime);
        // Written last, so the constructor must read it last; a null list is accepted here.
        dest.writeList(this.resources);
    }

    /**
     * The framework finds this field by its exact name and uses it to rebuild OpAction objects and
     * arrays of them from a Parcel.
     */
    public static final Creator<OpAction> CREATOR = new Creator<OpAction>() {
        @Override
        public OpAction createFromParcel(Parcel source) {
            return new OpAction(source);
        }

        @Override
        public OpAction[] newArray(int size) {
            return new OpAction[size];
        }
    };
}
