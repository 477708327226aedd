/*
 * Decides whether the avfoundation library present at runtime offers a requested API.
 * checkApiVersion packs dotted x.y.z versions into one comparable int and compares that with the
 * version the library reports. checkApiSupport asks the library directly and falls back to
 * checkApiVersion when the library has no isApiSupport method. Both first look up the library's
 * player class by name and return false when it cannot be loaded, so the direct calls into the
 * library are only made once it is known to be present.
 */
package com.hihonor.mcs.media.player;

import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 本类仅限框架SDK内部使用
 */
class ApiVersionCheck {
    /**
     * Kept at runtime, so it can be read reflectively from methods, fields and types; with no
     * value given it reports INIT_API_VERSION.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    @interface ApiVersion {
        String value() default INIT_API_VERSION;

        String description() default "";

        boolean deprecated() default false;
    }

    private static final String INIT_API_VERSION = "1.0.0";
    private static final int VERSION_INDEX_MAJOR = 0;
    private static final int VERSION_INDEX_FEATURE = 1;
    private static final int VERSION_INDEX_METHOD = 2;
    private static final int VERSION_ARRAY_LENGTH = 3;
    /**
     * The MIX constants are lower bounds. A major of at least 1 keeps every valid packed number at
     * or above 100000, which is what lets 0 stand for a conversion failure.
     */
    private static final int MAJOR_VERSION_MIX = 1;
    private static final int MAJOR_VERSION_MAX = 99;
    private static final int FEATURE_VERSION_MIX = 0;
    private static final int FEATURE_VERSION_MAX = 99;
    private static final int METHOD_VERSION_MIX = 0;
    private static final int METHOD_VERSION_MAX = 999;
    private static final int FEATURE_OFFSET = 1000;
    private static final int MAJOR_OFFSET = 100000;
    private static final String TAG = "player.ApiVersionCheck";
    private static final String USED_LIBRARY_NAME = "com.hihonor.mcs.media.avfoundation";
    private static final String LIBRARY_FIRST_CLASS = ".player.AVFoundationPlayer";
    private static final String API_VERSION_CHECK_CLASS_NAME = ".common.ApiVersionCheck";

    private ApiVersionCheck() {
    }

    /**
     * 从方法code中提取版本号与配置的初始化版本比较
     *
     * @return true代表兼容，false代表不兼容。
     */
    public static boolean checkApiVersion() {
        // 1.0.0 packs to 100000, the lowest valid number. This overload is therefore true whenever
        // the library loads and either reports a version that parses, or has no version-check
        // class at all.
        return checkApiVersion(INIT_API_VERSION);
    }

    /**
     * 从方法code中提取版本号与传入的版本比较
     *
     * @param version 版本号
     * @return true代表兼容，false代表不兼容。
     * @deprecated 该方法已不再推荐使用,请用checkApiSupport(String)替代
     */
    @Deprecated
    public static boolean checkApiVersion(String version) {
        // The regex only checks the shape; convertVersionToNumber also checks ranges. For example,
        // "1.100.0" passes the regex but converts to 0, so the call returns false at the next
        // check.
        if (!isValidVersionFormat(version)) {
            Log.e(TAG, "Invalid version format: " + version);
            return false;
        }
        int versionNumber = convertVersionToNumber(version);
        if (versionNumber == 0) {
            Log.e(TAG, "versionNumber convert error");
            return false;
        }
        try {
            Class.forName(USED_LIBRARY_NAME + LIBRARY_FIRST_CLASS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "library not load");
            return false;
        }

        try {
            Class.forName(USED_LIBRARY_NAME + API_VERSION_CHECK_CLASS_NAME);
            String supportedApiVersion =
                    com.hihonor.mcs.media.avfoundation.common.ApiVersionCheck.getApiVersion();

            int supportedApiVersionNumber = convertVersionToNumber(supportedApiVersion);
            if (supportedApiVersionNumber == 0) {
                Log.e(TAG, "supportedApiVersionNumber convert error");
                return false;
            }
            // Numbers are compared, not strings. A request for 1.2.0 is 102000 and a library at
            // 1.10.3 is 110003, so the result is true, although comparing the strings would put
            // "1.10.3" below "1.2.0".
            boolean result = supportedApiVersionNumber >= versionNumber;
            Log.i(TAG, "version check result: " + result + "; supportedApiVersion " + supportedApiVersion);
            return result;
        } catch (ClassNotFoundException e) {
            // Falling through, the last line compares against 100000, which is at or above
            // versionNumber only for exactly 1.0.0, since every other valid version packs higher.
            Log.e(TAG, "version check class not find");
        }
        // 如果版本检查不存在则使用初始版本比较（向上兼容）
        return (convertVersionToNumber(INIT_API_VERSION) >= versionNumber);
    }

    /**
     * 检测API是否支持使用
     *
     * @param api API版本号
     * @return true代表支持，false代表不支持。
     */
    public static boolean checkApiSupport(String api) {
        try {
            Class.forName(USED_LIBRARY_NAME + LIBRARY_FIRST_CLASS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "library not load");
            return false;
        }
        try {
            Class<?> clazz = Class.forName(USED_LIBRARY_NAME + API_VERSION_CHECK_CLASS_NAME);
            // Looking the method up by reflection first turns its absence into the
            // NoSuchMethodException handled below, before the direct call is attempted.
            clazz.getDeclaredMethod("isApiSupport", String.class);
            return com.hihonor.mcs.media.avfoundation.common.ApiVersionCheck.isApiSupport(api);
        } catch (ClassNotFoundException e) {
            // After this catch, control reaches the final return, which accepts only the exact
            // string "1.0.0".
            Log.e(TAG, "version check class not find");
        } catch (NoSuchMethodException e) {
            // isApiSupport不存在时退回到版本号比较
            Log.e(TAG, "isApiSupport method is not exist");
            // The API name is reused as a version string here, so unless it has the x.y.z form
            // this returns false.
            return checkApiVersion(api);
        } catch (Exception e) {
            Log.e(TAG, "check api version error");
            return false;
        }
        // 如果版本检查不存在则使用初始版本比较（向上兼容）
        return (INIT_API_VERSION.compareTo(api) == 0);
    }

    private static boolean checkVersionValue(int versionMajorIndex, int versionFeatureIndex,
            int versionMethodIndex) {
        return (versionMajorIndex >= MAJOR_VERSION_MIX && versionMajorIndex <= MAJOR_VERSION_MAX
                && versionFeatureIndex >= FEATURE_VERSION_MIX && versionFeatureIndex <= FEATURE_VERSION_MAX
                && versionMethodIndex >= METHOD_VERSION_MIX && versionMethodIndex <= METHOD_VERSION_MAX);
    }

    private static int convertVersionToNumber(String version) {
        if (version == null) {
            Log.e(TAG, "version is null");
            return 0;
        }
        String[] versionNumbers = version.split("\\.");
        if (versionNumbers.length != VERSION_ARRAY_LENGTH) {
            Log.e(TAG, "version format is not correct");return 0;
        }
        try {
            int versionMajorIndex = Integer.parseInt(versionNumbers[VERSION_INDEX_MAJOR]);
            int versionFeatureIndex = Integer.parseInt(versionNumbers[VERSION_INDEX_FEATURE]);
            int versionMethodIndex = Integer.parseInt((versionNumbers[VERSION_INDEX_METHOD]));
            if (!checkVersionValue(versionMajorIndex, versionFeatureIndex, versionMethodIndex)) {
                Log.e(TAG, "version format value is not correct");
                return 0;
            }
            // Example: "2.5.17" gives 2*100000 + 5*1000 + 17 = 205017. Method parts stay below
            // 1000 and feature*1000 stays below 100000, so the packing is unique and orders the
            // same way as the parts.
            return versionMajorIndex * MAJOR_OFFSET + versionFeatureIndex * FEATURE_OFFSET + versionMethodIndex;
        } catch (NumberFormatException e) {
            Log.e(TAG, "version convert error");
            return 0;
        }
    }

    private static boolean isValidVersionFormat(String version) {
        // 构造正则，格式为：数字.数字.数字
        final String regex = "\\d+\\.\\d+\\.\\d+";
        // matches requires the whole string to fit the pattern, so "v1.0.0" or "1.0.0-beta" fail.
        // A null version is rejected before matching.
        return version != null && version.matches(regex);
    }
}
