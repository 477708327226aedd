// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.ProportionalTransfer (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * Proportional transfer: base + (value - base) / (1 + k * distance). With k = 0 (the default)
 * every node gets the control value.
 */
public class ProportionalTransfer implements TransferCurve<Float> {
    private final float base;

    private float k = 0;

    public ProportionalTransfer() {
        this(0);
    }

    public ProportionalTransfer(float base) {
        this.base = base;
    }

    public ProportionalTransfer setK(float k) {
        this.k = Math.max(0, k);
        return this;
    }

    @Override
    public Float transfer(Float value, int distance) {
        return base + (value - base) / (1 + k * Math.abs(distance));
    }
}
