// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.interpolator.e_2, a shrunk build name of its property spring interpolator (not served by any registry).
package com.hihonor.dynamicanimation.interpolator;

import com.hihonor.dynamicanimation.FloatProperty;

/**
 * SpringInterpolator on a property, under the shrunk name used by the overscroll helpers.
 */
public class e_2 extends SpringInterpolator {
    public <K> e_2(FloatProperty<K> property, float stiffness, float damping, float endPosition) {
        super(property, stiffness, damping, endPosition);
    }
}
