// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.v0_2, a shrunk build name of its spring model (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * SpringModel under the shrunk name used by the overscroll helpers.
 */
public class v0_2 extends SpringModel {
    public v0_2(float stiffness, float damping, float valueThreshold) {
        super(stiffness, damping, valueThreshold);
    }

    public v0_2 setValueThreshold_2(float threshold) {
        setValueThreshold(threshold);
        return this;
    }
}
