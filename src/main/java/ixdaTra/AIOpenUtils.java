/*
 * Shared helpers for the platform client. They hold a handler bound to the main thread for
 * delivering callbacks, read an integer version from another package's manifest metadata, and
 * guard each space code against rapid repeated clicks. The click guard keeps the last click times
 * in a static map that lasts for the whole process.
 */
package ixdaTra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.base.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class AIOpenUtils {
    /**
     * Callbacks post to this handler, so listener calls made through it run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //保存每个spaceCode最近一次被点击的时间，key：spaceCode
    public static final Map<String, Long> lastClickTimes = new HashMap<>();

    /**
     * 获取AIOpen服务平台版本号
     * @return 服务版本号
     */
    public static int getPlatformVersion(){
        Context context = AppInfoUtils.getInstance().getContext();
        Object serviceVersion = readMetaData(context, "com.hihonor.solnevia", "support_platformVersion");
        // A missing package, a missing key or a value that can't be parsed all give 0.
        return toIntOrDefault(serviceVersion, 0);
    }

    /**
     * Numbers are truncated with intValue, and other values are parsed from their string form. For
     * example, "3" gives 3 and "abc" gives the default.
     */
    private static int toIntOrDefault(Object value, int defaultValue) {
        try {
            if (null == value) {
                return defaultValue;
            }

            if (value instanceof Number) {
                return ((Number) value).intValue();
            } else {
                return Integer.parseInt(value.toString());
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static Object readMetaData(Context context, String packageName, String metaDataKey) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Any exception, such as the package not being installed or having no metadata bundle,
            // returns null.
            return info.metaData.get(metaDataKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 防快速连续点击
     *
     * @param spaceCode 载具码
     * @return true表示为快速点击
     */
    public static boolean isFastClick(final String spaceCode) {
        // A null code counts as a fast click, so the caller rejects the action.
        if(spaceCode==null){
            AIOpenLog.e("AIOPenUtils", "isFastClick spaceCode is null");
            return true;
        }
        long currentTime=System.currentTimeMillis();
        Long lastClickTime=lastClickTimes.get(spaceCode);
        if(lastClickTime==null) lastClickTime=0L;
        AIOpenLog.d("AIOPenUtils", "curClickTime : " + currentTime + "lastClickTime:" + lastClickTime);
        //至少间隔500ms才认为是新的点击
        boolean isFast = false;
        // Example: clicks at 1000 ms and 1400 ms are 400 ms apart, so the second is fast. A first
        // click is compared against 0 and passes.
        if(currentTime-lastClickTime<500){
            isFast = true;
        }
        // The time is recorded even for a rejected click, so tapping steadily less than 500 ms
        // apart stays blocked.
        lastClickTimes.put(spaceCode,currentTime);
        return isFast;
    }
}
