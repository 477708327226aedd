package com.dorbebex.aiopen.jump.bean.request;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * 自定义扩展设置参数，提供给智能体各自特有的自定的参数
 *
 * @see Builder 构造器
 */
public class ExtraParam {

    /**
     * 此类只能通过实例化构造器进行构造
     */
    public static class Builder {
        private final HashMap<String,String> extraParam = new HashMap<>();
        /**
         * 将 {@link ExtraParam.Builder} 生成 {@link ExtraParam}
         *
         * @return 针对性配置 {@link ExtraParam}
         */
        public ExtraParam build(){
            // Hands over the builder's own map, not a copy, so put calls after build() also show
            // in the built ExtraParam.
            return new ExtraParam(extraParam);
        }

        /**
         * 添加一个扩展参数
         * @param key 需要设置的扩展参数key
         * @param value 对应的扩展参数值
         * @return ExtraParam.Builder
         */
        public Builder put(String key,String value){
            // A repeated key replaces the earlier value.
            this.extraParam.put(key,value);
            return this;
        }
    }

    private final HashMap<String,String> extraParam;

    private ExtraParam(){
        extraParam = new HashMap<>();
    }
    /**
     * 此类只能通过实例化构造器进行构造
     */
    ExtraParam(HashMap<String,String> extraParam) {
       this.extraParam = extraParam;
    }



    @Nullable
    public HashMap<String,String> getExtraMap(){
        // Returns the internal map itself. When built through Builder it is never null.
        return extraParam;
    }
}
