/*
 * Works out the major Java version once, in a static initializer, from the java.version system
 * property, and uses 6 when nothing parses; isJava9OrLater compares that value with 9.
 */
package reflectutil;

public final class JavaVersion {
    private static final int majorVersion;

    static {
        String property = System.getProperty("java.version");

        int v;
        try {
            // Old style "1.8.0_292" gives 1 first, so the second part, 8, is used; new style
            // "11.0.2" gives 11 directly.
            String[] split = property.split("[._]");
            v = Integer.parseInt(split[0]);
            if (v == 1 && split.length > 1) {
                v = Integer.parseInt(split[1]);
            }
        } catch (NumberFormatException e) {
            v = -1;
        }

        // Fall back to the leading digits of the version string.
        if (v == -1) {
            try {
                StringBuilder sb = new StringBuilder();
                // Keeps digits up to the first non-digit, so "17-ea" yields 17; if the string
                // starts with no digit, parseInt fails and v stays -1.
                for (int i = 0; i < property.length(); i++) {
                    char charAt = property.charAt(i);
                    if (!Character.isDigit(charAt)) {
                        break;
                    }
                    sb.append(charAt);
                }
                v = Integer.parseInt(sb.toString());
            } catch (NumberFormatException e) {
                v = -1;
            }
        }

        majorVersion = v == -1 ? 6 : v;
    }

    public static boolean isJava9OrLater() {
        return majorVersion >= 9;
    }
}
