package app.reflect2;

import function.NoArgFunction;

/**
 * Property read without an owner; get returns its value of type V.
 */
public interface ReflectNamedProperty<V> extends ReflectPropertyBase<V>, NoArgFunction<V> {
    V get();
}
