/*
 * Wraps a mutable state in a read-only view that holds the same instance.
 */
package state.holder;

public final class ReadOnlyStates {

    public static final<T> ReadOnlyState<T> toReadOnly(MutableState<T> mutableState) {
        return new ReadOnlyStateImpl<>(mutableState);
    }

}
