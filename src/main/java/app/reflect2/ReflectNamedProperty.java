package app.reflect2;

import function.NoArgFunction;

/**
 * Property read without an owner; get returns String, not V.
 */
public interface ReflectNamedProperty<V> extends ReflectPropertyBase<V>, NoArgFunction<V> {
    String get();
}
