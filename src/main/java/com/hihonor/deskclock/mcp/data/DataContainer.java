package com.hihonor.deskclock.mcp.data;

import java.util.List;

import json.FieldName;

public class DataContainer {

    @FieldName("repeatParamList")
    private List<RepeatParam> repeatParamList;

    @FieldName("timeList")
    private List<String> timeList;

    @FieldName("timeRangeList")
    private List<TimeRange> timeRangeList;

    @FieldName("titleList")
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
     * Both ints stay 0 when the source does not supply them.
     */
    public static class RepeatParam {
        @FieldName("daysOfWeek")
        private int daysOfWeek;

        @FieldName("realRepeatType")
        private int realRepeatType;

        public int getDaysOfWeek() {
            return daysOfWeek;
        }

        public int getRealRepeatType() {
            return realRepeatType;
        }
    }

    public static class TimeRange {
        @FieldName("startTime")
        private String startTime;

        @FieldName("endTime")
        private String endTime;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }

}
