/*
 * Collects device and app details into a DeviceParams map and relays watch snooze or close actions
 * to this app's own receivers as a broadcast carrying the alarm. fillDeviceInfo stands alone.
 * sendAlarmBroadcast reads the alarm through the given listener service's content resolver, fills
 * in its time if needed, prepares it and broadcasts it. isCurrentAlarm checks an id against the
 * shared AlarmHostManager singleton.
 */
package alarmutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.reflect.ReflectionHelper;
import app.util3.Logger2;
import app.update.AppSignatureUtils;
import app.update.CloudConfigUtils;
import app.update.SystemPropertyUtils;

import com.android.connection.AlarmWearableListenerService;
import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.Alarms;
import com.hihonor.framework.network.grs.GrsApp;

import java.util.UUID;

import alarmpreparer.AlarmPreparer;
import device.DeviceParams;

/**
 * 描述：闹钟操作相关
 */
public final class ConnectionUtils {

    /**
     * Process-wide static flag that starts as false.
     */
    public static boolean enabled;

    /**
     * description 获取手机相关信息
     */
    public static void fillDeviceInfo(Context context, DeviceParams deviceParams) {
        // Every value is joined with an empty string, so a null from any source is stored as the
        // text "null" rather than as null.
        deviceParams.put("androidVersion", Build.VERSION.RELEASE + "");
        // Version code of another installed package, read with signing certificates requested; the
        // thirdApkVer entry below does the same for this app's own package.
        String apkVer = AppSignatureUtils.getVersionCodeText(AppSignatureUtils.getPackageInfo(context, "com.hihonor.appmarket",
                PackageManager.GET_SIGNING_CERTIFICATES));
        deviceParams.put("apkVer", apkVer + "");
        deviceParams.put("areaId", "" + GrsApp.getInstance().getIssueCountryCode(context));
        deviceParams.put("model", Build.MODEL + "");
        deviceParams.put("modelReal", SystemPropertyUtils.getOemName() + "");
        deviceParams.put("sysVersion", CloudConfigUtils.getPlatformTag() + "");
        deviceParams.put("magicSysVersion", SystemPropertyUtils.getDisplayId() + "");
        deviceParams.put("sysVersionPhysical", SystemPropertyUtils.getPhysicalVersion() + "");
        deviceParams.put("thirdApkVer", "" + AppSignatureUtils.getVersionCodeText(
                AppSignatureUtils.getPackageInfo(context, context.getPackageName(),
                PackageManager.GET_SIGNING_CERTIFICATES)));
        // A fresh random UUID is made on each call and logged, so each filled parameter set
        // carries its own trace id.
        String traceId =  UUID.randomUUID().toString();
        ReflectionHelper.logInfo("UUIDUtils", "randomId=" + traceId);
        deviceParams.put("traceId", traceId + "");
        deviceParams.put("x-uuid", CloudConfigUtils.getInstallId(context) + "");
        deviceParams.put("unionSdkVer", String.valueOf(160019301) + "");
        deviceParams.put("unionSdkPkg","com.dorbebex.updater.upsdk");
        deviceParams.put("thirdPkgName", context.getPackageName() + "");
    }

    /**
     * Does nothing unless action is one of the two watch actions checked below. For those it looks
     * up the alarm by id, fills in its time if it is zero, prepares it and sends it in a broadcast
     * limited to this package and guarded by a permission.
     */
    public static void sendAlarmBroadcast(AlarmWearableListenerService listenerService, String action, long alarmId) {
        // 贪睡和关闭闹钟都需要发送广播
        if (action.equals("com.android.deskclock.watch_snooze_action")
                || action.equals("com.android.deskclock.watch_close_action")) {
            Intent alarmIntent = new Intent(action);
            // The long id is narrowed to int for the lookup, so only its low 32 bits are used.
            int intAlarm = (int) alarmId;
            // 获取闹钟参数
            Alarm alarm = Alarms.getAlarm(listenerService.getContentResolver(), intAlarm);
            if (alarm != null) {
                // A time of 0 is replaced with the value Alarms.calculateAlarm derives from the
                // alarm, so the broadcast does not carry a zero time.
                if (alarm.getTime() == 0) {
                    alarm.setTime(Alarms.calculateAlarm(alarm));
                }
            } else {
                alarm = null;
            }

            // No alarm exists for this id, so an error is logged and no broadcast is sent.
            if (alarm == null) {
                Logger2.e("ConnectionUtils", "alarm is null.");
                return;
            }
            // 提前处理闹钟参数
            AlarmPreparer.prepare(alarm);
            alarmIntent.putExtra("intent.extra.alarm", alarm);
            // Setting the package keeps the broadcast inside this app, and the permission argument
            // means only receivers holding that permission get the intent.
            alarmIntent.setPackage(listenerService.getPackageName());
            listenerService.sendBroadcast(alarmIntent, "com.hihonor.deskclock.broadcast.permission");
        }
    }

    /**
     * True only when the id equals the manager's current alarm id and the manager's state is 1.
     * For example, ids 7 and 7 with state 0 give false, and a mismatched id is logged as an error
     * and returns false without the state being used.
     */
    public static boolean isCurrentAlarm(long alarmId) {
        AlarmHostManager manager = AlarmHostManager.getInstance();
        int status = manager.getState();
        boolean result = false;
        if (manager.getCurrentAlarmId() != alarmId) {
            Logger2.e("connection", "not the same alarm, no handle");
            return result;
        }
        if (status == 1) {
            result = true;
        }

        return result;
    }

}
