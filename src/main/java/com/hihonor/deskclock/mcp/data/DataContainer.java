/*
 * Read-only holder for query criteria that Gson fills from JSON keys matching the @SerializedName
 * values. It has four lists: repeat parameters, times, time ranges and titles. A key missing from
 * the JSON leaves its list null, since nothing here assigns a default, so callers must check each
 * list for null.
 */
package com.hihonor.deskclock.mcp.data;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DataContainer {

    @SerializedName("repeatParamList")
    private List<RepeatParam> repeatParamList;

    @SerializedName("timeList")
    private List<String> timeList;

    @SerializedName("timeRangeList")
    private List<TimeRange> timeRangeList;

    @SerializedName("titleList")
    private List<String> titleList;

    public List<RepeatParam> getRepeatParamList() {
        return repeatParamList;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public List<TimeRange> getTimeRangeList() {
        return timeRangeList;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    /**
     * Holds one repeat condition; an int key absent from the JSON stays 0.
     */
    public static class RepeatParam {
        @SerializedName("daysOfWeek")
        private int daysOfWeek;

        @SerializedName("realRepeatType")
        private int realRepeatType;

        public int getDaysOfWeek() {
            return daysOfWeek;
        }

        public int getRealRepeatType() {
            return realRepeatType;
        }
    }

    /**
     * Start and end stay as the raw JSON text; no parsing or ordering check is done here.
     */
    public static class TimeRange {
        @SerializedName("startTime")
        private String startTime;

        @SerializedName("endTime")
        private String endTime;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }

}
