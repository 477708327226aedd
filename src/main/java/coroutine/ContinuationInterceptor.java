/*
 * Context element that wraps continuations through interceptContinuation and releases them; Key is
 * the shared ContinuationInterceptorKey instance.
 */
package coroutine;

/**
 * 协程拦截器
 */
public interface ContinuationInterceptor extends CoroutineElement {
    ContinuationInterceptorKey Key= ContinuationInterceptorKey.KEY;

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);
}
