/*
 * Creates mutable state holders. A null initial value is stored as a shared sentinel constant
 * instead of null.
 */
package state.holder;

import app.coroutines2.CoroutineConstants;
import kotlinx.coroutines.internal.Symbol;

public final class MutableStates {

    static {
        new Symbol("NONE");
        new Symbol("PENDING");
    }

    public static final<T> MutableState<T> createState(T initialValue) {
        T value = null != initialValue ? initialValue : (T) CoroutineConstants.NULL_SENTINEL;
        return new MutableStateImpl<>(value);
    }



}
