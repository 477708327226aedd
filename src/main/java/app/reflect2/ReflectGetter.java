/*
 * Reflected getter: a generic function that also maps an owner T to V.
 */
package app.reflect2;

import function.OneArgFunction;

public interface ReflectGetter<T, V> extends ReflectFunctionGeneric<V>, OneArgFunction<T, V> {
}
