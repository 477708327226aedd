/*
 * Supplies typefaces: fonts loaded from files are cached by path for the life of the process, and
 * bundled digit fonts are chosen by a weight code.
 */
package app.util3;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.hihonor.deskclock.R;

import java.io.File;
import java.util.Hashtable;

public final class TypefaceUtils {
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /**
     * Synchronized so the check-then-put on the cache is atomic. A missing file caches the named
     * fallback family under that path, so the file is not read even if it appears later.
     */
    public static synchronized Typeface getTypeface(String path) {
        if (!typefaceCache.containsKey(path)) {
            File file = new File(path);
            if (!file.exists()) {
                typefaceCache.put(path, Typeface.create("HnChinese-light", Typeface.NORMAL));
            } else {
                typefaceCache.put(path, Typeface.createFromFile(path));
            }
        }
        return typefaceCache.get(path);
    }

    public static Typeface getDigitTypeface(Resources resources, int weight) {
        if (resources == null) {
            Logger2.warn("TypeFaces", "getHwDigitTypeface -> resources is null");
            return Typeface.DEFAULT;
        }
        if (weight != 0) {
            // Weight 0 gives medium, 1 regular and 2 light; any other value gives
            // Typeface.DEFAULT.
            return weight != 1 ? weight != 2 ? Typeface.DEFAULT : resources.getFont(R.font.honor_digit_light) : resources.getFont(R.font.honor_digit_regular);
        }
        return resources.getFont(R.font.honor_digit_medium);
    }
}
