package function;

import app.result.Function;

/**
 * 函数 5参数
 *
 * @param <P1> 第1个参数类型
 * @param <P2> 第2个参数类型
 * @param <P3> 第3个参数类型
 * @param <P4> 第4个参数类型
 * @param <P5> 第5个参数类型
 * @param <R> 返回值类型
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {

}
