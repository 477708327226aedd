/*
 * Captures the host app's identity once and stamps it into request bundles. initAppInfo stores the
 * application context and reads the package name and versionCode. It derives appSign by hashing
 * the first signing certificate with SHA-256 into an uppercase hex string. createBundleParams then
 * copies the package name, version code, hash and kit version into a Bundle. The static signature
 * helpers return an empty array or empty string instead of throwing when the context, package name
 * or PackageManager lookup fails. Until initAppInfo has run, the getters return null or 0.
 */
package com.dorbebex.aiopen.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 与包名，packageName 有关的工具类
 *
 */
public class AppInfoUtils {
    private static final String TAG = "AppInfoUtils";
    
    private static volatile AppInfoUtils instance = null;
    
    private String accessPkgName;     // packageName
    
    private long accessVersionCode;   // 已适配kit的应用 versionCode
    
    private String appSign;         // current app signature
    
    private Context context;                   // context
    
    private long kitVersionCode;             // kit的 versionCode
    
    private AppInfoUtils() {
    
    }
    
    /**
     * 获取指定安装应用的签名信息
     * @param context Context
     * @param packageName 要查询签名的应用包名
     * @return 对应应用的签名信息byte[]格式
     */
    public static byte[] getInstalledAPPSignature(Context context, String packageName) {
        // A null context or empty name short-circuits to an empty array, which getInstalledAppHash
        // treats as failure.
        if (context == null || TextUtils.isEmpty(packageName)) {
            AIOpenLog.e(TAG, "packageName is null or context is null");
            return new byte[0];
        }
        
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // GET_SIGNATURES asks the platform to fill the signatures array; an unknown
                // package throws NameNotFoundException, which is caught below.
                PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (pi != null) {
                    // 只取数组中第一个元素
                    Signature signature = pi.signatures[0];
                    return signature.toByteArray();
                }
            }
        } catch (Exception e) {
            // Any failure lands here, including a null or empty signatures array that makes the
            // index above throw, and the method falls through to the empty-array return.
            AIOpenLog.e(TAG, "Exception: " + e.getMessage());
        }
        return new byte[0];
    }
    
    /**
     * 获取指定安装应用的信息摘要
     *
     * @param context Context
     * @param packageName 要获取信息摘要的应用包名
     * @return 应用签名的SHA-256摘要，获取失败时返回空字符串
     */
    public static String getInstalledAppHash(Context context, String packageName) {
        // The hash is computed only for a non-empty certificate; otherwise the result is an empty
        // string, never null.
        byte[] certificate = getInstalledAPPSignature(context, packageName);
        if (certificate != null && certificate.length > 0) {
            return messageDigest(certificate);
        }
        return "";
    }
    
    public static AppInfoUtils getInstance() {
        if (instance == null) {
            synchronized (AppInfoUtils.class) {
                if (instance == null) {
                    instance = new AppInfoUtils();
                }
            }
        }
        return instance;
    }
    
    /**
     * 信息摘要
     *
     * @param cert 应用签名信息byte[]格式
     * @return 对应应用的信息摘要String格式
     */
    private static String messageDigest(byte[] cert) {
        // Starts empty so that if SHA-256 is unavailable the result is an empty string rather than
        // null.
        String certHexString = "";
        try {
            // 使用SHA-256算法
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] publicKey = md.digest(cert);
            certHexString = toDigestString(publicKey);
        } catch (Exception e) {
            AIOpenLog.e(TAG, "messageDigest" + e.getMessage());
        }
        return certHexString;
    }
    
    /**
     * 将摘要转换为十六进制字符串
     *
     * @param digest digest
     * @return 大写的十六进制字符串
     */
    private static String toDigestString(byte[] digest) {
        if (digest == null) {
            return null;
        }
        int len = digest.length;
        StringBuilder digestString = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // The & 0xff mask maps negative bytes to 0..255. Values below 16 get a leading zero so
            // each byte is exactly two hex digits: 0x0A gives 0A and -1 gives FF. A 32-byte
            // SHA-256 digest therefore becomes 64 characters.
            if ((digest[i] & 0xff) < 16) {
                digestString.append("0");
            }
            digestString.append(Integer.toHexString(digest[i] & 0xff));
        }
        // Locale.ENGLISH keeps the uppercase conversion independent of the device language.
        return digestString.toString().toUpperCase(Locale.ENGLISH);
    }
    
    /**
     * create Bundle params
     *
     * @return Bundle
     */
    public Bundle createBundleParams(@Nullable Bundle bundle) {
        // A null input gets a new Bundle; otherwise the caller's bundle is changed in place and
        // returned, and any existing values under these four keys are overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("accessPkgName", this.accessPkgName);
        bundle.putLong("accessVersionCode", this.accessVersionCode);
        bundle.putString("appSign", this.appSign);
        bundle.putLong("kitVersionCode", this.kitVersionCode);
        return bundle;
    }
    
    /**
     * 获取应用包名
     * @return 应用包名
     */
    public String getAccessPkgName() {
        return this.accessPkgName;
    }
    
    /**
     * 获取应用版本号
     * @return 应用版本号
     */
    public long getAccessVersionCode() {
        return this.accessVersionCode;
    }
    
    /**
     * 获取应用签名信息
     * @return 应用签名信息
     */
    public String getAppSign() {
        return this.appSign;
    }
    
    /**
     * 获取应用的context信息
     * @return 应用的context信息
     */
    public Context getContext() {
        return this.context;
    }
    
    /**
     * 获取kit版本号
     * @return kit版本号
     */
    public long getKitVersionCode() {
        return this.kitVersionCode;
    }
    
    /**
     * 初始化应用信息包含的方法
     *
     * @param context context
     */
    public void initAppInfo(@NonNull Context context, long kitVersionCode) {
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held by this singleton; the following lines read the package through it.
        this.context = context.getApplicationContext();
        // init accessPkgName, accessVersionCode
        this.accessPkgName = this.context.getPackageName();
        try {
            // versionCode is an int widened to long; if the lookup fails, the previous value stays
            // (0 on first init).
            this.accessVersionCode = this.context.getPackageManager().getPackageInfo(this.accessPkgName, 0).versionCode;
        } catch (Exception e) {
            AIOpenLog.e(TAG, "createBundleParams exception: " + e.getMessage());
        }
        // 获取应用的签名信息
        this.appSign = getInstalledAppHash(context, this.accessPkgName);
        this.kitVersionCode = kitVersionCode;
    }
}
