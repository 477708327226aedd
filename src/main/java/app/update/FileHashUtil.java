/*
 * Computes a file's SHA-256 as a lowercase hex string and keeps results in a static map, so a
 * repeat request for the same path and size skips reading the file. getFileCode checks the cache
 * first. computeFileCode turns the digest from computeSha256 into hex. Each failure is logged and
 * yields null.
 */
package app.update;

import android.text.TextUtils;

import app.reflect.ReflectionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

public final class FileHashUtil {
    /**
     * Keys join the path with the file length, e.g. "/data/a.apk" of 1024 bytes gives
     * "/data/a.apk1024"; a file rewritten with the same length gets the old hash.
     */
    private static final HashMap<String, String> cache = new HashMap<>();

    public static String getFileCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            String cacheKey = path + file.length();
            String cached = cache.get(cacheKey);
            // A null result is stored too but counts as a miss, so a file that failed is read
            // again on the next call.
            if (!TextUtils.isEmpty(cached)) {
                ReflectionHelper.logInfo("FileUtil", "use cache");
                return cached;
            }
            String fileCode = computeFileCode(file);
            cache.put(cacheKey, fileCode);
            return fileCode;
        } catch (Throwable th) {
            ReflectionHelper.logErrorWithThrowable("FileUtil", "get file code: error ", th);
            return null;
        }
    }

    private static byte[] computeSha256(File file) {
        if (!file.isFile()) {
            return null;
        }
        // The file is streamed in 16 KB chunks, so memory use does not grow with file size.
        byte[] buffer = new byte[16384];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            while (true) {
                int read = fileInputStream.read(buffer, 0, 16384);
                if (read == -1) {
                    return messageDigest.digest();
                }
                messageDigest.update(buffer, 0, read);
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
        String fileCode = null;
        try {
            byte[] digest = computeSha256(file);
            if (digest != null && digest.length != 0) {
                StringBuilder sb = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    // toHexString sign-extends negative bytes: 0xAB gives "ffffffab", which is cut
                    // to its last two characters "ab". A value under 16, such as 0x0A, gives "a"
                    // and gets a leading zero.
                    String hexString = Integer.toHexString(b);
                    if (hexString.length() == 1) {
                        sb.append("0");
                    } else if (hexString.length() == 8) {
                        hexString = hexString.substring(6);
                    }
                    sb.append(hexString);
                }
                fileCode = sb.toString();
            }
            if (fileCode == null) {
                return null;
            }
            fileCode = fileCode.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            ReflectionHelper.logErrorWithThrowable("FileUtil", "get file code: error ", e);
        }
        return fileCode;
    }
}
