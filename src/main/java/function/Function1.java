package function;

import app.result.Function;

/**
 * 函数 1参数
 *
 * @param <P1> 第1个参数类型
 * @param <R> 返回值类型
 */
public interface Function1<P1, R> extends Function<R> {

    /**
     * 执行方法
     * @param block block
     * @return R
     */
    R invoke (P1 block);
}
