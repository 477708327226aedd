/*
 * Map type that can also hand back an underlying object through unwrap.
 */
package util.readonly;

import java.util.Map;

interface ObjectValuedMap<K, V> extends Map<K, V> {
    public abstract Object unwrap();
}
