/*
 * Setter function that takes an owner T and a value V and returns VoidResult.
 */
package app.reflect2;

import app.result.VoidResult;
import function.TwoArgFunction;

public interface ReflectSetter<T, V> extends ReflectFunctionSimple<V>, TwoArgFunction<T, V, VoidResult> {
}
