/*
 * Routes an MCP method name to the matching call on ClockMcpService. For each recognised name, it
 * reads that call's arguments from the first Bundle by key and type, passing a boolean flag and a
 * fallback value for each key. It then invokes the service with the McpContextWrapper, which also
 * receives every error code raised here. A failure inside the service call is reported as 3007 and
 * an unknown name as 3001. An IllegalArgumentException outside the call gives 3005, and any other
 * exception gives 2005. The second Bundle is never read.
 */
package com.hihonor.deskclock.ai_clock;

import android.os.Bundle;

import com.hihonor.internal.appmcp.AppMcpServiceCompat;
import com.hihonor.internal.appmcp.McpContextWrapper;
import com.hihonor.internal.appmcp.McpDispatcher;
import com.hihonor.internal.appmcp.McpParameterUtils;

public class ClockMcpServiceDispatcher implements McpDispatcher {
    @Override
    public void dispatch(
            AppMcpServiceCompat compat,
            String method,
            Bundle bundle,
            Bundle bundle2,
            McpContextWrapper context) {
        try {
            // If compat is not a ClockMcpService, the ClassCastException reaches the final catch
            // and is reported as 2005.
            ClockMcpService service = (ClockMcpService) compat;
            // These are declared once and reused by several branches, each of which assigns them
            // before use.
            String jsonParam;
            int id;
            if ("createAlarm".equals(method)) {
                // Parameter reads sit outside the inner try, so an exception thrown while reading
                // goes to the outer handlers (3005 or 2005), not to 3007.
                String time = McpParameterUtils.getParameterValue(bundle, "time", String.class, true, null);
                String title = McpParameterUtils.getParameterValue(bundle, "title", String.class, false, null);
                // The result is unboxed into an int. If a null comes back, the
                // NullPointerException is caught at the end and reported as 2005.
                int realRepeatType = McpParameterUtils.getParameterValue(bundle, "realRepeatType", Integer.class, true, null);
                int daysOfWeek = McpParameterUtils.getParameterValue(bundle, "daysOfWeek", Integer.class, false, 0);
                long specialTimeMillis = McpParameterUtils.getParameterValue(bundle, "specialTimeMillis", Long.class, false, 0L);
                boolean skipHoliday = McpParameterUtils.getParameterValue(bundle, "skipHoliday", Boolean.class, false, false);
                // Unlike skipHoliday, bigWeek falls back to true rather than false.
                boolean bigWeek = McpParameterUtils.getParameterValue(bundle, "bigWeek", Boolean.class, false, true);
                String extJsonParam = McpParameterUtils.getParameterValue(bundle, "extJsonParam", String.class, false, null);

                // The inner catch takes any exception from the service, including
                // IllegalArgumentException, so a service failure always reports 3007 and never
                // 3005.
                try {
                    service.createAlarm(time, title, realRepeatType, daysOfWeek, specialTimeMillis, skipHoliday, bigWeek, extJsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("createDayOfMonthAlarm".equals(method)) {
                String time = McpParameterUtils.getParameterValue(bundle, "time", String.class, true, null);
                String title = McpParameterUtils.getParameterValue(bundle, "title", String.class, false, null);
                String dayOfMonth = McpParameterUtils.getParameterValue(bundle, "dayOfMonth", String.class, true, null);
                String extJsonParam = McpParameterUtils.getParameterValue(bundle, "extJsonParam", String.class, false, null);

                try {
                    service.createDayOfMonthAlarm(time, title, dayOfMonth, extJsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("updateAlarm".equals(method)) {
                // The id is unboxed into an int like realRepeatType above, so a null id ends in
                // error 2005.
                id = McpParameterUtils.getParameterValue(bundle, "id", Integer.class, true, null);
                jsonParam = McpParameterUtils.getParameterValue(bundle, "jsonParam", String.class, true, null);

                try {
                    service.updateAlarm(id, jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("enableAlarm".equals(method)) {
                // Enable, disable and delete all read the same key, "alarmIdList", as one String
                // and pass it through unparsed.
                jsonParam = McpParameterUtils.getParameterValue(bundle, "alarmIdList", String.class, true, null);

                try {
                    service.enableAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("disableAlarm".equals(method)) {
                jsonParam = McpParameterUtils.getParameterValue(bundle, "alarmIdList", String.class, true, null);

                try {
                    service.disableAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("deleteAlarm".equals(method)) {
                jsonParam = McpParameterUtils.getParameterValue(bundle, "alarmIdList", String.class, true, null);

                try {
                    service.deleteAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("queryAlarm".equals(method)) {
                // The value is optional with a null fallback, so the service may receive null
                // here.
                jsonParam = McpParameterUtils.getParameterValue(bundle, "queryParams", String.class, false, null);

                try {
                    service.queryAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("queryNextAlarm".equals(method)) {
                // This branch and the next three read the same optional "extJsonParam" key and
                // differ only in which service method they call.
                jsonParam = McpParameterUtils.getParameterValue(bundle, "extJsonParam", String.class, false, null);

                try {
                    service.queryNextAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("queryRingingAlarm".equals(method)) {
                jsonParam = McpParameterUtils.getParameterValue(bundle, "extJsonParam", String.class, false, null);

                try {
                    service.queryRingingAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("disableRingingAlarm".equals(method)) {
                jsonParam = McpParameterUtils.getParameterValue(bundle, "extJsonParam", String.class, false, null);

                try {
                    service.disableRingingAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else if ("delayRingingAlarm".equals(method)) {
                jsonParam = McpParameterUtils.getParameterValue(bundle, "extJsonParam", String.class, false, null);

                try {
                    service.delayRingingAlarm(jsonParam, context);
                } catch (Exception e) {
                    context.onError(3007, e.getMessage());
                }
            } else {
                // A null method name fails every equals check above and lands here, giving the
                // message "Can't find the method: null".
                context.onError(3001, "Can't find the method: " + method);
            }

        } catch (IllegalArgumentException e3) {
            // Only exceptions from the cast or from parameter reads arrive here, because each
            // service call has its own catch.
            context.onError(3005, e3.getMessage());
        } catch (Exception e4) {
            context.onError(2005, e4.getMessage());
        }
    }
}
