/*
 * Base set that takes its size from the subclass's getSize; all other set behaviour comes from
 * AbstractSet.
 */
package util.readonly;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ReadOnlySet<E> extends AbstractSet<E> implements Set<E> {
    protected ReadOnlySet() {}

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
