// Stand-in for the maker's animation library interface com.hihonor.dynamicanimation.TransferCurve (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * Derives the parameter of a SpringChain node from the control node's parameter and the node's
 * distance (in nodes) to the control node.
 *
 * @param <T> parameter type
 */
public interface TransferCurve<T> {
    T transfer(T value, int distance);
}
