/*
 * Computes sines of angles given in degrees, and wraps degree or hour values into the ranges 0 to
 * 360 and 0 to 24 using floor-based modulo.
 */
package app.util3;

public final class AngleMath {
    public static double sinDeg(double degrees) {
        return Math.sin(3.141592653589793D * degrees / 180.0D);
    }

    public static double normalizeDegrees(double degrees) {
        double normalized = degrees - Math.floor(degrees / 360.0D) * 360.0D;
        degrees = normalized;
        // Floor-based modulo already makes most results non-negative; e.g. -30 gives -30 - (-1 ×
        // 360) = 330 before this check.
        if (normalized < 0.0D) {
            degrees = normalized + 360.0D;
        }

        return degrees;
    }

    public static double normalizeHours(double hours) {
        double normalized = hours - Math.floor(hours / 24.0D) * 24.0D;
        hours = normalized;
        if (normalized < 0.0D) {
            hours = normalized + 24.0D;
        }

        return hours;
    }
}
