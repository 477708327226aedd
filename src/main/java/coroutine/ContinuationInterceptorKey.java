/*
 * Single shared key instance identifying ContinuationInterceptor elements in a context.
 */
package coroutine;

public final class ContinuationInterceptorKey implements ElementKey<ContinuationInterceptor> {
    static final ContinuationInterceptorKey KEY = new ContinuationInterceptorKey();
}
