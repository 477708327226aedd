/*
 * A read-only view that keeps a reference to the mutable state it was created from.
 */
package state.holder;

final class ReadOnlyStateImpl<T> implements ReadOnlyState<T> {

    private final MutableState source;

    public  ReadOnlyStateImpl(MutableState source) {
        this.source = source;
    }


}
