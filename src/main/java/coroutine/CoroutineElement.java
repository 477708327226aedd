/*
 * Single context entry that is itself a CoroutineContext and reports its own key.
 */
package coroutine;

/**
 * 协程元素
 */
public interface CoroutineElement extends CoroutineContext {
    ElementKey<?> getKey();
}
