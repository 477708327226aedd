/*
 * Reports whether the bundled Conscrypt version is at least 2.1.0, and leaves support detection to
 * HourChangeListener.isSupported.
 */
package app.network2;

import org.conscrypt.Conscrypt;

public final class ConscryptUtils {
    public static boolean isConscryptVersionOk() {
        Conscrypt.Version version = Conscrypt.version();
        // Example: 3.0.0 passes on the major test, 2.0.5 fails on the minor test, and 2.1.x
        // passes.
        if (version.major() != 2) {
            return version.major() > 2;
        }
        if (version.minor() != 1) {
            return version.minor() > 1;
        }
        return version.patch() >= 0;
    }

    public static boolean isConscryptSupported() {
        return HourChangeListener.isSupported();
    }
}
