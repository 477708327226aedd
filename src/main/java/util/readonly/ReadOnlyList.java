/*
 * Base list that takes its size from the subclass's getSize and rejects remove by index. Other
 * mutators keep AbstractList's defaults, which throw UnsupportedOperationException.
 */
package util.readonly;

import java.util.AbstractList;
import java.util.List;

public abstract class ReadOnlyList<E> extends AbstractList<E> implements List<E> {
    protected ReadOnlyList() {}

    public abstract int getSize();

    public abstract E getAt(int i);

    @Override
    public final E remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return getSize();
    }
}
