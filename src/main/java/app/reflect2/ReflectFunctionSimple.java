/*
 * A ReflectFunction whose result is VoidResult, whatever V is.
 */
package app.reflect2;

import app.result.VoidResult;

public interface ReflectFunctionSimple<V> extends ReflectFunction<VoidResult> {
}
