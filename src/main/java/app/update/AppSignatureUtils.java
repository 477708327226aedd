package app.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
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
     * Null or non-numeric input yields 0, which callers can't tell from a real "0".
     */
    public static long parseLongSafe(String str) {
        try {
            return Long.parseLong(str);
        } catch (Throwable th) {
            ReflectionHelper.logWarning("AppUtils", "parseLong error " + str);
            return 0L;
        }
    }

    /**
     * Returns null when the package is missing or the lookup fails, so callers must check for
     * null.
     */
    public static PackageInfo getPackageInfo2(Context context, String str, int i) {
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("getAppInfo error ", "AppUtils", th);
            return null;
        }
    }

    private static String sha256Hex(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA256");
            instance.update(bArr);
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            int length = digest.length;
            int i = 0;
            while (i < length) {
                // Masking with 255 keeps the byte unsigned, and one-digit results get a leading
                // zero: 0x0a becomes "0a". Each byte is always two hex digits.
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
        Signature[] signatureArr2;
        ArrayList arrayList = new ArrayList();
        if (packageInfo == null) {
            ReflectionHelper.logInfo("AppUtils", "packageInfo is null");
            return arrayList;
        }
        try {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo == null) {
                ReflectionHelper.logInfo("AppUtils", "signingInfo is null");
            } else {
                // With several signers the current signers are used; with one, the rotation
                // history is used so that earlier certificates count as well.
                if (signingInfo.hasMultipleSigners()) {
                    signatureArr2 = packageInfo.signingInfo.getApkContentsSigners();
                } else {
                    signatureArr2 = packageInfo.signingInfo.getSigningCertificateHistory();
                }
                if (signatureArr2 == null || signatureArr2.length <= 0) {
                    ReflectionHelper.logInfo("AppUtils", "signatures is empty");
                } else {
                    int length = signatureArr2.length;
                    int i = 0;
                    while (i < length) {
                        Signature signature = signatureArr2[i];
                        int i2 = i;
                        ArrayList arrayList2 = arrayList;
                        Signature[] signatureArr3 = signatureArr2;
                        String sha256Hex = sha256Hex(signature.toByteArray());
                        if (!arrayList2.contains(sha256Hex)) {
                            arrayList2.add(sha256Hex);
                        }
                        i = i2 + 1;
                        arrayList = arrayList2;
                        signatureArr2 = signatureArr3;
                    }
                }
            }
        } catch (Throwable th) {
            ReflectionHelper.logInfo("AppUtils", "get signatures error, " + th);
        }
        try {
            // This field is filled only when the package was queried with the older signatures
            // flag.
            Signature[] signingCertificateHistory = packageInfo.signatures;
            if (signingCertificateHistory == null) {
                return arrayList;
            }
            int length2 = signingCertificateHistory.length;
            for (int i3 = 0; i3 < length2; i3++) {
                String sha256Hex2 = sha256Hex(signingCertificateHistory[i3].toByteArray());
                if (!arrayList.contains(sha256Hex2)) {
                    arrayList.add(sha256Hex2);
                }
            }
        } catch (Throwable th2) {
            ReflectionHelper.logWarning("AppUtils", "get signatures error2, " + th2);
        }
        return arrayList;
    }

    // 0: not connected, 1: wifi, 2: 2G, 3: 3G, 4: 4G, 5: other
    public static int getNetworkTypeCode(Context context) {
        int i;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                return 0;
            }
            if (activeNetworkInfo.getType() != 1) {
                if (activeNetworkInfo.getType() != 0) {
                    i = -100;
                } else {
                    try {
                        i = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
                    } catch (Throwable th) {
                        th.toString();
                        // If the mobile type can't be read, it is treated as 13, which maps to 4G.
                        i = 13;
                    }
                }
            } else {
                i = -101;
            }
        } catch (Exception e) {
            ReflectionHelper.logError("NetWorkUtils", "getNetworkType() error=" + e);
            i = -100;
        }
        if (i == -101) {
            return 1;
        }
        // Groups TelephonyManager network types by generation. Only 13 counts as 4G, and any
        // unlisted type, including newer ones, falls to 5.
        return (i == 1 || i == 2 || i == 4 || i == 7 || i == 11) ? 2 : (i == 3 || i == 5 || i == 6 || i == 8 || i == 9 || i == 10 || i == 12 || i == 14 || i == 15) ? 3 : 13 == i ? 4 : 5;
    }

    public static String getVersionCodeText(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        // getLongVersionCode needs API 28 or later.
        return String.valueOf(packageInfo.getLongVersionCode());
    }

    public static ArrayList getAppSignatures(Context context, String str) {
        ArrayList arrayList = new ArrayList();
        try {
            // First query with GET_SIGNING_CERTIFICATES (API 28 and later).
            PackageInfo packageInfo2 = getPackageInfo2(context, str, 134217728);
            if (packageInfo2 == null) {
                return arrayList;
            }
            ArrayList collectSignatureHashes = collectSignatureHashes(packageInfo2);
            if (!collectSignatureHashes.isEmpty()) {
                arrayList.addAll(collectSignatureHashes);
            }
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("getInfo error, ", "AppUtils", th);
        }
        // Falls back to GET_SIGNATURES only when the first query found no hashes. A null package
        // info there gives an empty list.
        if (!arrayList.isEmpty()) {
            return arrayList;
        }
        ReflectionHelper.logInfo("AppUtils", "get sign fail");
        try {
            ArrayList collectSignatureHashes2 = collectSignatureHashes(getPackageInfo2(context, str, 64));
            if (!collectSignatureHashes2.isEmpty()) {
                arrayList.addAll(collectSignatureHashes2);
            }
        } catch (Throwable th2) {
            ReflectionHelper.logErrorWithThrowable("AppUtils", "getInfo error api<28 ", th2);
        }
        return arrayList;
    }
}
