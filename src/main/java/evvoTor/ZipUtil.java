/*
 * Converts text to and from a gzip form carried in a String. compress gzips the UTF-8 bytes and
 * maps each output byte to one char through ISO-8859-1, and decompress reverses both steps, so
 * decompress(compress(s)) returns s. Null and empty input pass through unchanged, and an exception
 * during compression or decompression returns null. sizeInKb is the measure RequestCommand uses
 * for its compression and size thresholds.
 */
package evvoTor;

import com.dorbebex.aiopen.base.utils.AIOpenLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {
    public static String compress(String text) {
        String compressStr;
        if (text == null || text.isEmpty()) {
            return text;
        }
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            gzip.finish();
            // ISO-8859-1 maps every byte value 0 to 255 to exactly one char, so no byte is lost
            // and decompress can rebuild the exact gzip stream.
            compressStr = out.toString("ISO-8859-1");
        } catch (IOException e) {
            AIOpenLog.e("ZipUtil", "uncompress Exception");
            return null;
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    AIOpenLog.e("ZipUtil", "Failed to close GZIP stream", e);
                }
            }
        }
        return compressStr;
    }

    public static boolean isSizeOver(String text, int size) {
        // The comparison is strictly greater, so a size equal to the limit is not over.
        return sizeInKb(text) > size;
    }

    public static int sizeInKb(String text) {
        // Counts bytes in the platform default charset, then doubles the count and divides by
        // 1024, rounding down: 1000 bytes gives 1, 511 gives 0, and null gives 0.
        int bytes = text != null ? text.getBytes().length : 0;
        return (bytes * 2) / 1024;
    }

    public static String decompress(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        String decompressStr;
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(
                    text.getBytes(Charset.forName("ISO-8859-1")));
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int count;
            // read returns -1 at the end of the stream, and each pass copies up to 256
            // decompressed bytes.
            while ((count = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            // Decoding as UTF-8 matches the encoding compress used on the way in.
            decompressStr = out.toString("UTF-8");
        } catch (Exception e) {
            AIOpenLog.e("ZipUtil", "uncompress Exception", e);
            return null;
        } finally {
            if (gunzip != null) {
                try {
                    gunzip.close();
                } catch (IOException e) {
                    AIOpenLog.e("ZipUtil", "Failed to close GZIP stream", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AIOpenLog.e("ZipUtil", "Failed to close byte out stream", e);
                }
            }
        }
        return decompressStr;
    }
}
