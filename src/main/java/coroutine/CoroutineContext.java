/*
 * Set of elements looked up by ElementKey, joined with plus, reduced with minusKey and folded
 * through a two-argument function.
 */
package coroutine;

import function.Function2;

/**
 * 协程上下文
 */
public interface CoroutineContext {
    <R> R fold(R r, Function2<? super R,? super CoroutineElement,? extends R> function2);
    <E extends CoroutineElement> E get(ElementKey<E> key);
    CoroutineContext minusKey(ElementKey<?> key);
    CoroutineContext plus(CoroutineContext coroutineContext);

}
