/*
 * Adapts any Iterable to ElementSource by handing out the wrapped Iterable's own iterator on each
 * call; it keeps no state of its own.
 */
package util.readonly;

import java.util.Iterator;

import iteration.ElementSource;

public final class IterableWrapper implements ElementSource<Object> {

    final Iterable<Object> iterable;

    public IterableWrapper(Iterable<Object> iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterable.iterator();
    }
}
