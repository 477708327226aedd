/*
 * Adds function modifiers to a reflected callable and makes it a FunctionType of its result.
 */
package app.reflect2;

import app.result.FunctionType;

public interface ReflectFunction<R> extends ReflectCallable<R>, FunctionType<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
