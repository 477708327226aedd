package function;

import app.result.Function;

/**
 * 函数 0参数
 *
 * @param <R> 返回值类型
 */
public interface Function0<R> extends Function<R> {

    /**
     * invoke
     * @return R
     */
    R invoke ();
}
