// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.FloatValueHolder (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * A plain float box that an animation can read and write when there is no view property.
 */
public class FloatValueHolder {
    private float value;

    public FloatValueHolder() {
    }

    public FloatValueHolder(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
