/*
 * Common property base: a callable with const and lateinit flags.
 */
package app.reflect2;

public interface ReflectPropertyBase<V> extends ReflectCallable<V> {
    boolean isConst();

    boolean isLateinit();
}
