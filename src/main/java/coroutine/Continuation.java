/*
 * Continuation that exposes its CoroutineContext and is resumed through resumeWith with an untyped
 * result.
 */
package coroutine;

/**
 * 协程
 */
public interface Continuation<T> {
    CoroutineContext getContext();
    void resumeWith(Object obj);
}
