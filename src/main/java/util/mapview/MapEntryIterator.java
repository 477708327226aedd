/*
 * Iterates a map's entries by index over its backing storage. Each step returns a MapEntryRef tied
 * to the map and to the position just passed, records that position as the last index, and then
 * runs initNext.
 */
package util.mapview;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapEntryIterator<K, V> extends MapIteratorBase<K, V> implements Iterator {
    public MapEntryIterator(ArrayBackedMap map) {
        super(map);
    }

    @Override
    public final Object next() {
        if (getIndex() < ArrayBackedMap.getLength(getMap())) {
            int i = getIndex();
            setIndex(i + 1);
            setLastIndex(i);
            MapEntryRef entry = new MapEntryRef<>(getMap(), getLastIndex());
            initNext();
            return entry;
        }
        throw new NoSuchElementException();
    }
}
