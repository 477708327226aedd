/*
 * Carries the per-call input for a jump or connect: a prefilled query, whether that query goes on
 * screen, and two string maps taken from DialogPageProperties and ExtraParam. The Builder holds
 * the wrapper objects, and build unwraps them into plain maps. A map stays null when its wrapper
 * was never set. Jumper passes the built object to JumpHelper or ConnectHelper.
 */
package com.dorbebex.aiopen.jump.bean.request;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * 本次跳转请求的参数。
 * 跳转所选用的智能体见{@link com.dorbebex.aiopen.jump.bean.result.JumpInfo}和{@link com.dorbebex.aiopen.jump.bean.Jumper}，
 * 在此提供用户需要传递到具体智能体的内容
 *
 * @see Builder
 */
public class RealTimeJumpParam {
    /**
     * yoyo跳转参数构造器。
     * 用于提供用户需要传递到具体智能体的内容，包括query查询内容、窗口修饰参数和传递到智能体的自定义参数
     *
     * @see #build()
     */
    public static class Builder{
        private DialogPageProperties dialogPageProperties;
        private ExtraParam extendParams;
        private String query;
        /**
         * Defaults to true, matching the field default of the built object.
         */
        private boolean queryOnScreen = true;

        /**
         * 得到本次跳转的参数
         *
         * @return 实时参数
         */
        public RealTimeJumpParam build(){
            RealTimeJumpParam realTimeJumpParam = new RealTimeJumpParam();
            realTimeJumpParam.query = query;
            // A null or never-set ExtraParam leaves extendParams null rather than empty, so
            // readers of getExtendParams must handle null.
            if(extendParams != null){
                // The map is taken by reference, not copied. ExtraParam shares its builder's map,
                // so entries put into that builder later also appear here.
                realTimeJumpParam.extendParams = extendParams.getExtraMap();
            }
            if(dialogPageProperties != null){
                // getProperty returns the DialogPageProperties map itself, so this field shares
                // that map as well.
                realTimeJumpParam.dialogPageProperties = dialogPageProperties.getProperty();
            }
            realTimeJumpParam.queryOnScreen = queryOnScreen;
            return realTimeJumpParam;
        }


        /**
         * 本次请求携带的对话页属性
         *
         * @param dialogPageProperties 端侧对话页属性
         * @return 本次跳转参数构造器
         */
        public Builder setDialogPageProperties(DialogPageProperties dialogPageProperties) {
            this.dialogPageProperties = dialogPageProperties;
            return this;
        }

        /**
         * 本次请求携带的扩展参数
         *
         * @param extendParams 自定义的扩展参数
         * @return 本次跳转参数构造器
         * @see ExtraParam 额外扩展参数
         */
        public Builder setExtendParams(@Nullable ExtraParam extendParams) {
            this.extendParams = extendParams;
            return this;
        }

        /**
         * yoyo跳转调起后，默认携带的预填查询内容
         *
         * @param query 默认携带的预填查询内容
         * @return 本次跳转参数构造器
         */
        public Builder setQuery(@Nullable String query) {
            this.query = query;
            return this;
        }

    /**
     * 设置跳转查询的内容是否需要主动上屏；默认是上屏的。
     * 值为true：表示查询的内容需要主动上屏；
     * 值为false：不需要主动上屏。
     *
     * @param queryOnScreen 默认上屏
     * @return 本次跳转参数构造器
     */
        public Builder setQueryOnScreen(boolean queryOnScreen) {
            this.queryOnScreen = queryOnScreen;
            return this;
        }
    }


    HashMap<String,String> dialogPageProperties;
    HashMap<String,String> extendParams;
    String query;
    /**
     * build sets this again, so the default matters only for instances created without the
     * Builder.
     */
    boolean queryOnScreen = true;



    /**
     * Package-private so that instances come from Builder.build, which fills the fields directly.
     */
    RealTimeJumpParam(){

    }

    /**
     * 获取对话页属性
     *
     * @return 组合与{@link String}的配置属性{@link HashMap}
     */
    @Nullable
    public HashMap<String,String> getDialogPageProperties(){
        return dialogPageProperties;
    }

    /**
     * 获取自定义与对应智能体交互的扩展参数
     *
     * @return 扩展参数{@link HashMap}
     */
    @Nullable
    public HashMap<String,String> getExtendParams(){
        return extendParams;
    }

    /**
     * 获取自定义交互的查询内容
     *
     * @return 查询内容{@link String}
     */
    @Nullable
    public String getQuery(){
        return query;
    }


    /**
     * 获取是否需要将查询的内容主动上屏
     *
     * @return true：查询内容需要主动上屏；false：查询内容不需要主动上屏
     */
    public boolean isQueryOnScreen(){
        return queryOnScreen;
    }

}
