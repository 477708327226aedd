// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.ViewHolder (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * Curve transfer: base + (value - base) * e^(-k * distance). With k = 0 (the default) every node
 * gets the control value.
 */
public class ViewHolder implements TransferCurve<Float> {
    private final float base;

    private float k = 0;

    public ViewHolder() {
        this(0);
    }

    public ViewHolder(float base) {
        this.base = base;
    }

    public ViewHolder setK(float k) {
        this.k = Math.max(0, k);
        return this;
    }

    @Override
    public Float transfer(Float value, int distance) {
        return base + (value - base) * (float) Math.exp(-k * Math.abs(distance));
    }
}
