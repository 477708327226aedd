/*
 * An owner-bound property that also exposes a setter for writing values.
 */
package app.reflect2;

public interface ReflectMutableProperty<T, V> extends ReflectProperty<T, V> {
    ReflectSetter<T, V> getSetter();
}
