package coroutine;

/**
 * 使用一个空接口来封装协程元素的标识
 * @param <E> 协程元素类型
 */
public interface ElementKey<E extends CoroutineElement> {

}
