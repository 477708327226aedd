/*
 * Iterates a map's keys by index, reading each one from the map's keys array at the position just
 * passed. It throws NoSuchElementException once the index reaches the map's length.
 */
package util.mapview;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapKeyIterator<K, V> extends MapIteratorBase<K, V> implements Iterator<K> {
    public MapKeyIterator(ArrayBackedMap map) {
        super(map);
    }

    @Override
    public final K next() {
        if (getIndex() < ArrayBackedMap.getLength(getMap())) {
            int i = getIndex();
            setIndex(i + 1);
            setLastIndex(i);
            Object key = ArrayBackedMap.getKeysArray(getMap())[getLastIndex()];
            initNext();
            return (K) key;
        }
        throw new NoSuchElementException();
    }
}
