/*
 * Derives the lengths and angles of one rounded corner from a requested radius and a box size.
 * compute overwrites every public field, which RoundCornerRectBuilder then reads.
 */
package app.round;

import android.util.Log;

public final class RoundCornerCalculator {
    public float primaryAngle;
    public float secondaryAngle;
    public float cornerSpan;
    public float straightEdge;
    public float arcLength;
    public float inset;
    public float offset;
    public float radius;
    private float ratio = 0.6545454f;
    /**
     * Static, so the banner is logged once per process rather than once per instance.
     */
    private static boolean logged = false;
    public float diagonal;

    public RoundCornerCalculator() {
        if (!logged) {
            logged = true;
            Log.i("MAGE", "Welcome to use MAGEAlgorithm Rounder Corner Formula \nApi Version:20250526\n");
        }
    }

    public final void compute(float radiusIn, float width, float height) {
        float min = Math.min(width, height);
        float half = min / 2.0f;
        // The radius is clamped to half the shorter side. For example, width 100, height 50 and
        // radiusIn 40 give radius 25. cornerSpan is then min(50 * 0.6545454, 25 * 1.6) =
        // min(32.73, 40) = 32.73.
        float radius = radiusIn > half ? half : radiusIn;
        this.radius = radius;
        cornerSpan = Math.min(min * ratio, radius * 1.6f);
        primaryAngle = 35.999996f;
        secondaryAngle = 27.000002f;
        float tanA12 = (float) Math.tan(Math.toRadians(secondaryAngle));
        double inner = Math.sin(Math.toRadians(17.999998f)) * this.radius;
        diagonal = (float)(Math.sqrt(2.0) * inner);
        float innerRadius = (float) ((float) (Math.tan(Math.toRadians(13.500001f)) * this.radius) * Math.cos(Math.toRadians(27.000002f)));
        inset = innerRadius;
        offset = tanA12 * innerRadius;
        // What is left of the span after diagonal, inset and offset is split into thirds: one
        // third to the arc and two to the straight edge. The five parts therefore sum to
        // cornerSpan.
        arcLength = (cornerSpan - diagonal - innerRadius - offset) / 3.0f;
        straightEdge = arcLength * 2.0f;
    }

    public final void resetRatio() {
        ratio = 0.6545454f;
    }
}
