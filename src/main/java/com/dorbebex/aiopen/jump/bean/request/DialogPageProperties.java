/*
 * Turns window settings for the dialog page into a string-to-string map, which
 * RealTimeJumpParam.Builder later reads through getProperty. The Builder keeps raw values with
 * sentinel defaults. build writes only the values set to meaningful numbers or objects, so the map
 * carries just what the caller chose plus the directExit flag.
 */
package com.dorbebex.aiopen.jump.bean.request;

import androidx.annotation.Nullable;

import ixdaTra.JsonUtil2;

import java.util.HashMap;

/**
 * 对话页属性设置，支持窗口类型、直接退出、窗口位置和宽度的配置设置
 *
 * @see Builder 构造器
 */
public class DialogPageProperties {
    /**
     * 此类只能通过实例化构造器进行构造
     */
    public static class Builder {
        /**
         * -1 marks the value as unset, and build writes only values above 0.
         */
        private int windowType = -1;
        private Position position;
        private int width = -1;
        private boolean directExit = false;

        /**
         * 将 {@link Builder} 生成 {@link DialogPageProperties}
         *
         * @return 针对性配置 {@link DialogPageProperties}
         */
        public DialogPageProperties build() {
            HashMap<String, String> dialogPageProperties = new HashMap<>();
            // directExit is always written, so even an untouched Builder yields a one-entry map
            // holding directExit=false.
            dialogPageProperties.put("directExit", String.valueOf(directExit));
            if (windowType > 0) {
                dialogPageProperties.put("windowType", String.valueOf(windowType));
            }
            if (position != null) {
                // The position is stored as its JSON text. If JsonUtil2.toJson yields no value,
                // windowPosition is left out rather than causing a failure.
                JsonUtil2.toJson(position).ifPresent(s -> dialogPageProperties.put("windowPosition", s));
            }
            // A width of 0 or below is skipped, so setWidth(0) leaves no windowWidth key.
            if (width > 0) {
                dialogPageProperties.put("windowWidth", String.valueOf(width));
            }
            return new DialogPageProperties(dialogPageProperties);
        }


        /**
         * 是否支持语音后，直接退出进行对话
         *
         * @param directExit true：支持直接退出；false不支持直接退出
         * @return DialogPageProperties构造器
         */
        public Builder setDirectExit(boolean directExit) {
            this.directExit = directExit;
            return this;
        }

        /**
         * 设置窗口的宽度，不大于0时不设置
         *
         * @param windowWidth 端侧对话页宽度
         * @return DialogPageProperties构造器
         */
        public Builder setWidth(int windowWidth) {
            this.width = windowWidth;
            return this;
        }

        /**
         * 设置窗口的显示区域位置
         *
         * @param windowPosition 窗口的显示区域
         * @return DialogPageProperties构造器
         * @see Position 位置设置
         */
        public Builder setBottomLeftPosition(Position windowPosition) {
            this.position = windowPosition;
            return this;
        }

        /**
         * 设置窗口类型，不大于0时不设置
         *
         * @param windowType 窗口类型
         * @return DialogPageProperties构造器
         */
        public Builder setWindowType(int windowType) {
            this.windowType = windowType;
            return this;
        }
    }

    /**
     * Each build creates a new map, so separate builds never share entries.
     */
    private final HashMap<String, String> dialogPropertyMap;

    DialogPageProperties(HashMap<String, String> dialogPropertyMap) {
        this.dialogPropertyMap = dialogPropertyMap;
    }

    /**
     * 获取配置属性
     *
     * @return 组合与{@link String}的配置属性{@link HashMap}
     */
    @Nullable
    public HashMap<String, String> getProperty() {
        return dialogPropertyMap;
    }


}
