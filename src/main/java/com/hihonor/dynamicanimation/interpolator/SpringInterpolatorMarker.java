package com.hihonor.dynamicanimation.interpolator;

/**
 * Marker interface without members.
 */
public interface SpringInterpolatorMarker {
}
