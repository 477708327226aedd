package function;

import app.result.Function;

/**
 * 函数 12参数
 *
 * @param <P1> 第1个参数类型
 * @param <P2> 第2个参数类型
 * @param <P3> 第3个参数类型
 * @param <P4> 第4个参数类型
 * @param <P5> 第5个参数类型
 * @param <P6> 第6个参数类型
 * @param <P7> 第7个参数类型
 * @param <P8> 第8个参数类型
 * @param <P9> 第9个参数类型
 * @param <P10> 第10个参数类型
 * @param <P11> 第11个参数类型
 * @param <P12> 第12个参数类型
 * @param <R> 返回值类型
 */
public interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> extends Function<R> {

}
