/*
 * A ReflectFunction with no added members; its result type stays V.
 */
package app.reflect2;

public interface ReflectFunctionGeneric<V> extends ReflectFunction<V> {
}
