package app.util3;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.hihonor.deskclock.R;

import java.io.File;
import java.util.Hashtable;

public final class TypefaceUtils {
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /**
     * Missing paths cache the fallback, so a font file created later is not loaded for that path.
     */
    public static synchronized Typeface getTypeface(String str) {
        if (!typefaceCache.containsKey(str)) {
            File file = new File(str);
            if (!file.exists()) {
                // Style 0 is Typeface.NORMAL.
                typefaceCache.put(str, Typeface.create("HnChinese-light", 0));
            } else {
                typefaceCache.put(str, Typeface.createFromFile(str));
            }
        }
        return typefaceCache.get(str);
    }

    public static Typeface getDigitTypeface(Resources resources, int i) {
        if (resources == null) {
            Logger2.warn("TypeFaces", "getHwDigitTypeface -> resources is null");
            return Typeface.DEFAULT;
        }
        if (i != 0) {
            // 0 medium, 1 regular, 2 light, any other value the default typeface.
            return i != 1 ? i != 2 ? Typeface.DEFAULT : resources.getFont(R.font.honor_digit_light) : resources.getFont(R.font.honor_digit_regular);
        }
        return resources.getFont(R.font.honor_digit_medium);
    }
}
