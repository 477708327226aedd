/*
 * A property read through an owner T, with access to its delegate and its getter.
 */
package app.reflect2;

import function.OneArgFunction;

public interface ReflectProperty<T, V> extends ReflectPropertyBase<V>, OneArgFunction<T, V> {
    V get(T owner);

    Object getDelegate(T owner);

    ReflectGetter<T, V> getGetter();
}
