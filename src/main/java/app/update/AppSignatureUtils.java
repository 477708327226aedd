/*
 * Static helpers for looking up installed packages, reading their signing certificates as SHA-256
 * hex strings, parsing numbers and classifying the active network. Lookups catch every Throwable
 * and log it. Callers get 0, null, an empty string or an empty list instead of an exception.
 */
package app.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.ArrayList;

import app.reflect.ReflectionHelper;
import app.updater.sdk.LogHelper;

public final class AppSignatureUtils {
    /**
     * Any failure, including null or text such as "12a", yields 0, so callers cannot tell a real 0
     * from a parse error.
     */
    public static long parseLongSafe(String text) {
        try {
            return Long.parseLong(text);
        } catch (Throwable th) {
            ReflectionHelper.logWarning("AppUtils", "parseLong error " + text);
            return 0L;
        }
    }

    /**
     * Returns null when the package is not installed or the lookup throws. Callers must
     * null-check.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("getAppInfo error ", "AppUtils", th);
            return null;
        }
    }

    /**
     * Builds lowercase hex with exactly two characters per digest byte. An empty string comes back
     * if the digest cannot be created.
     */
    private static String sha256Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            int length = digest.length;
            int i = 0;
            while (i < length) {
                // Masking with 255 turns the signed byte into 0..255, so byte -1 becomes "ff"
                // rather than "ffffffff". A value such as 0x0a gives "a" and is padded to "0a"
                // below.
                String hexString = Integer.toHexString(digest[i] & 255);
                if (hexString.length() < 2) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(hexString);
                i++;
            }
            return stringBuffer.toString();
        } catch (Throwable th) {
            ReflectionHelper.logWarning("AppUtils", "getHexStr error, " + th);
            return "";
        }
    }

    @SuppressLint({"NewApi"})
    private static ArrayList collectSignatureHashes(PackageInfo packageInfo) {
        Signature[] signatures;
        ArrayList hashes = new ArrayList();
        if (packageInfo == null) {
            ReflectionHelper.logInfo("AppUtils", "packageInfo is null");
            return hashes;
        }
        try {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo == null) {
                ReflectionHelper.logInfo("AppUtils", "signingInfo is null");
            } else {
                // With several signers the current signers are read; with one signer the
                // certificate history is read, which can include earlier rotated certificates.
                if (signingInfo.hasMultipleSigners()) {
                    signatures = packageInfo.signingInfo.getApkContentsSigners();
                } else {
                    signatures = packageInfo.signingInfo.getSigningCertificateHistory();
                }
                if (signatures == null || signatures.length <= 0) {
                    ReflectionHelper.logInfo("AppUtils", "signatures is empty");
                } else {
                    int length = signatures.length;
                    int i = 0;
                    while (i < length) {
                        Signature signature = signatures[i];
                        String hash = sha256Hex(signature.toByteArray());
                        if (!hashes.contains(hash)) {
                            hashes.add(hash);
                        }
                        i++;
                    }
                }
            }
        } catch (Throwable th) {
            ReflectionHelper.logInfo("AppUtils", "get signatures error, " + th);
        }
        // Runs even when the first pass found hashes, and sits in its own try so a failure in one
        // pass does not discard the other's results.
        try {
            Signature[] legacySignatures = packageInfo.signatures;
            if (legacySignatures == null) {
                return hashes;
            }
            int length = legacySignatures.length;
            for (int i = 0; i < length; i++) {
                String hash = sha256Hex(legacySignatures[i].toByteArray());
                if (!hashes.contains(hash)) {
                    hashes.add(hash);
                }
            }
        } catch (Throwable th) {
            ReflectionHelper.logWarning("AppUtils", "get signatures error2, " + th);
        }
        return hashes;
    }

    // 0: not connected, 1: wifi, 2: 2G, 3: 3G, 4: 4G, 5: other
    public static int getNetworkTypeCode(Context context) {
        // Uses -101 for Wi-Fi and -100 for non-mobile or failed lookups as sentinels, then maps
        // everything to the commented codes. An unrecognised or sentinel -100 value ends as 5. For
        // example, HSPA maps to 3.
        int networkType;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                return 0;
            }
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    networkType = -100;
                } else {
                    try {
                        networkType = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
                    } catch (Throwable th) {
                        th.toString();
                        // If reading the mobile subtype throws, the connection is assumed to be
                        // LTE, so the method reports 4.
                        networkType = TelephonyManager.NETWORK_TYPE_LTE;
                    }
                }
            } else {
                networkType = -101;
            }
        } catch (Exception e) {
            ReflectionHelper.logError("NetWorkUtils", "getNetworkType() error=" + e);
            networkType = -100;
        }
        if (networkType == -101) {
            return 1;
        }
        return (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_IDEN) ? 2 : (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_HSUPA || networkType == TelephonyManager.NETWORK_TYPE_HSPA || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B || networkType == TelephonyManager.NETWORK_TYPE_EHRPD || networkType == TelephonyManager.NETWORK_TYPE_HSPAP) ? 3 : TelephonyManager.NETWORK_TYPE_LTE == networkType ? 4 : 5;
    }

    /**
     * Returns the full long version code as decimal text, or null for a null package.
     */
    public static String getVersionCodeText(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        return String.valueOf(packageInfo.getLongVersionCode());
    }

    /**
     * First asks for signing certificates. Only if that yields nothing does it retry with the
     * legacy signatures flag. The result is never null, but it may be empty.
     */
    public static ArrayList getAppSignatures(Context context, String packageName) {
        ArrayList signatures = new ArrayList();
        try {
            PackageInfo packageInfo = getPackageInfo(context, packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo == null) {
                return signatures;
            }
            ArrayList hashes = collectSignatureHashes(packageInfo);
            if (!hashes.isEmpty()) {
                signatures.addAll(hashes);
            }
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("getInfo error, ", "AppUtils", th);
        }
        // The fallback lookup runs only when the first attempt produced no hashes at all.
        if (!signatures.isEmpty()) {
            return signatures;
        }
        ReflectionHelper.logInfo("AppUtils", "get sign fail");
        try {
            ArrayList hashes = collectSignatureHashes(getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES));
            if (!hashes.isEmpty()) {
                signatures.addAll(hashes);
            }
        } catch (Throwable th) {
            ReflectionHelper.logErrorWithThrowable("AppUtils", "getInfo error api<28 ", th);
        }
        return signatures;
    }
}
