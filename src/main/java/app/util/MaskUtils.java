/*
 * Masks text for display by replacing alternate digits, ASCII letters and common CJK ideographs
 * with '*', leaving all other characters in place.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class MaskUtils {
    private static final Pattern MASK_PATTERN = Pattern.compile("[0-9]*[a-zA-Z]*[\u4E00-\u9FA5]*");

    public static final int DEFAULT_MODE = 0;

    // Replaces every second letter, digit or CJK character with '*'.
    public static String maskString(String inputString) {
        StringBuffer shadowStringBuffer;
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(inputString)) {
            return inputString;
        }
        int length = inputString.length();
        // A single character is always masked, even punctuation.
        if (length == 1) {
            return "*";
        }
        int index = 1;
        shadowStringBuffer = new StringBuffer();
        for (int i = 0; i < inputString.length(); i++) {
            String inputChar = inputString.charAt(i) + "";
            // Only matching characters advance the counter, so "ab-12" becomes "a*-1*": the dash
            // is kept and does not shift the alternation.
            if (MASK_PATTERN.matcher(inputChar).matches()) {
                if (index % 2 == 0) {
                    inputChar = "*";
                }
                index++;
            }
            shadowStringBuffer.append(inputChar);
        }
        return (shadowStringBuffer.toString());
    }
}
