/*
 * Describes a reflected callable element that can be invoked by position or by a keyed map, and
 * reports its parameters, return type, type parameters, visibility and modifiers.
 */
package app.reflect2;

import java.util.List;
import java.util.Map;

public interface ReflectCallable<R> extends ReflectAnnotatedElement {
    R call(Object...args);

    R callBy(Map<Object, ? extends Object> args);

    List<Object> getParameters();

    ReflectType getReturnType();

    List<Object> getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
