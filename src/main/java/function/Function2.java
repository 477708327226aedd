package function;

import kotlin.Function;

/**
 * 函数 2参数
 *
 * @param <P1> 第1个参数类型
 * @param <P2> 第2个参数类型
 * @param <R> 返回值类型
 */
public interface Function2<P1, P2, R> extends Function<R> {

    /**
     * 执行方法
     * @param p1 p1
     * @param p2 p2
     * @return R
     */
    R invoke (P1 p1, P2 p2);
}
