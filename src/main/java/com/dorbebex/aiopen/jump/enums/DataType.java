package com.dorbebex.aiopen.jump.enums;

/**
 * 返回数据类型
 *
 */
public enum DataType {
    /**
     * 上报内容
     */
    TEXT,

    /**
     * 构造的实体类 Return data 对象
     */
    FULL,

    /**
     * 未知
     */
    UNKNOWN
}
