/*
 * Two-way list iterator over a ReadOnlyIndexedList that starts at a given cursor. It moves the
 * cursor in both directions through the inherited index and rejects add and set.
 */
package util.readonly;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator<Object> {

    final ReadOnlyIndexedList<Object> indexedList;

    public ReadOnlyListIterator(ReadOnlyIndexedList list, int i) {
        super(list);
        this.indexedList = list;
        int size = list.getSize();
        // The start may equal size, which places the cursor after the last element. For size 3, a
        // start of 3 means hasNext is false and previous returns element 2.
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + size);
        }
        setIndex(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return getIndex() > 0;
    }

    @Override
    public final Object previous() {
        // The cursor moves back before the read, so calling next and then previous returns the
        // same element.
        if (hasPrevious()) {
            setIndex(getIndex() - 1);
            return this.indexedList.get(getIndex());
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Returns -1 at the start of the list, as the ListIterator contract requires.
        return getIndex() - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
