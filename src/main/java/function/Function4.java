package function;

import app.result.Function;

/**
 * 函数 4参数
 *
 * @param <P1> 第1个参数类型
 * @param <P2> 第2个参数类型
 * @param <P3> 第3个参数类型
 * @param <P4> 第4个参数类型
 * @param <R> 返回值类型
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {

    /**
     * invoke
     * @param p1 p1
     * @param p2 p2
     * @param p3 p3
     * @param p4 p4
     * @return R
     */
    R invoke (P1 p1, P2 p2, P3 p3, P4 p4);
}
