/*
 * Coroutine context element given exceptions together with their context; Key identifies it within
 * a context.
 */
package app.coroutines;

import coroutine.CoroutineContext;
import coroutine.CoroutineElement;

public interface ExceptionHandler extends CoroutineElement {

    public void handleException(CoroutineContext context, Throwable exception);

    public static final ExceptionKey Key = ExceptionKey.INSTANCE;

}
