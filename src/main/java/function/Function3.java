package function;

import app.result.Function;

/**
 * 函数 3参数
 * @param <P1> 第1个参数
 * @param <P2> 第2个参数
 * @param <P3> 第3个参数
 * @param <R> 返回值类型
 */
public interface Function3<P1, P2, P3, R> extends Function<R> {

    /**
     * 执行方法
     * @param p1 p1
     * @param p2 p2
     * @param p3 p3
     * @return R
     */
    R invoke (P1 p1, P2 p2, P3 p3);
}
