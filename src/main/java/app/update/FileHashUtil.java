package app.update;

import android.text.TextUtils;

import app.reflect.ReflectionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

public final class FileHashUtil {
    private static final HashMap<String, String> cache = new HashMap<>();

    /**
     * Returns the lower-case hex SHA-256 of the file. It returns null for an empty path, a missing
     * or non-regular file, or a read error. Results are cached by path plus current length:
     * "/a.apk" of 1024 bytes is keyed "/a.apk1024", so only a change in length forces a new hash.
     */
    public static String getFileCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            File file = new File(str);
            String str2 = str + file.length();
            HashMap<String, String> hashMap = cache;
            String str3 = hashMap.get(str2);
            if (!TextUtils.isEmpty(str3)) {
                ReflectionHelper.logInfo("FileUtil", "use cache");
                return str3;
            }
            String computeFileCode = computeFileCode(file);
            // A null result is stored too, but an empty cached value is never returned, so a
            // failed file is hashed again on the next call.
            hashMap.put(str2, computeFileCode);
            return computeFileCode;
        } catch (Throwable th) {
            ReflectionHelper.logErrorWithThrowable("FileUtil", "get file code: error ", th);
            return null;
        }
    }

    private static byte[] computeSha256(File file) {
        if (!file.isFile()) {
            return null;
        }
        // Reads in 16 KiB chunks, and only the bytes actually read are fed to the digest.
        byte[] bArr = new byte[16384];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            while (true) {
                int read = fileInputStream.read(bArr, 0, 16384);
                if (read == -1) {
                    return messageDigest.digest();
                }
                messageDigest.update(bArr, 0, read);
            }
        } catch (Exception e) {
            ReflectionHelper.logErrorWithThrowable("FileUtil", "getFileHash: error ", e);
            return null;
        }
    }

    private static String computeFileCode(File file) {
        if (!file.exists()) {
            return null;
        }
        String str = null;
        try {
            byte[] computeSha256 = computeSha256(file);
            if (computeSha256 != null && computeSha256.length != 0) {
                StringBuilder sb = new StringBuilder(computeSha256.length * 2);
                for (byte b : computeSha256) {
                    // toHexString sign-extends negative bytes: (byte)0xAB gives "ffffffab", which
                    // is cut to "ab". 0x0A gives "a", which is padded to "0a". A 32-byte digest
                    // yields 64 characters.
                    String hexString = Integer.toHexString(b);
                    if (hexString.length() == 1) {
                        sb.append("0");
                    } else if (hexString.length() == 8) {
                        hexString = hexString.substring(6);
                    }
                    sb.append(hexString);
                }
                str = sb.toString();
            }
            if (str == null) {
                return null;
            }
            str = str.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            ReflectionHelper.logErrorWithThrowable("FileUtil", "get file code: error ", e);
        }
        return str;
    }
}
