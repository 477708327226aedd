/*
 * Forward iterator over a ReadOnlyIndexedList that walks indexes from a cursor up to the list's
 * size and rejects removal.
 */
package util.readonly;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ReadOnlyIterator implements Iterator<Object> {

    /**
     * Cursor for the next element to return; subclasses move it through setIndex.
     */
    private int index;

    final ReadOnlyIndexedList<Object> list;

    public ReadOnlyIterator(ReadOnlyIndexedList list) {
        this.list = list;
    }

    protected final int getIndex() {
        return this.index;
    }

    protected final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final boolean hasNext() {
        // Size is read on each call, so where iteration stops follows the list's current size.
        return this.index < this.list.getSize();
    }

    /**
     * Returns the element at the cursor, then advances. Over a size-2 list it yields indexes 0 and
     * 1, then throws NoSuchElementException.
     */
    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return this.list.get(i);
        }
        throw new NoSuchElementException();
    }

    public int nextIndex() {
        return getIndex();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
