// Stand-in for the maker's uikit helper com.hihonor.uikit.hwdatepicker.utils.HwICU (not served by any registry).
package com.hihonor.uikit.hwdatepicker.utils;

/**
 * Date pattern helpers.
 */
public final class HwICU {
    private HwICU() {
    }

    /**
     * Order of year ('y'), month ('M') and day ('d') fields in a date pattern such as "dd MMM
     * yyyy"; quoted text is skipped, 'L' counts as month, and fields missing from the pattern are
     * appended in y, M, d order.
     */
    public static char[] getDateFormatOrder(String pattern) {
        StringBuilder order = new StringBuilder(3);
        boolean quoted = false;
        String text = pattern == null ? "" : pattern;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
                continue;
            }
            if (quoted) {
                continue;
            }
            char field = c == 'L' ? 'M' : c;
            if ((field == 'y' || field == 'M' || field == 'd') && order.indexOf(String.valueOf(field)) < 0) {
                order.append(field);
            }
        }
        for (char field : new char[] {'y', 'M', 'd'}) {
            if (order.indexOf(String.valueOf(field)) < 0) {
                order.append(field);
            }
        }
        return order.toString().toCharArray();
    }
}
