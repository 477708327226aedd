// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.ScenarioContentObserver (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * Base for the per-node observers of a SpringChain; the n-th observer added to a chain follows its
 * n-th node.
 */
public abstract class ScenarioContentObserver implements AnimationUpdateListener {
    public ScenarioContentObserver() {
    }
}
