// Stand-in for the maker's animation library interface com.hihonor.dynamicanimation.AnimationUpdateListener (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * Told about every new value of a running spring animation.
 */
public interface AnimationUpdateListener {
    void onAnimationUpdate(SpringConstants animation, float value, float velocity);
}
