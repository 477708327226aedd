/*
 * Subclasses the platform Toolbar without adding behaviour; each constructor forwards its
 * arguments unchanged to Toolbar.
 */
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HwToolbar extends Toolbar {

    /**
     * 构造函数
     * @param context 上下文对象
     * @param attrs 属性
     */
    public HwToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a default style attribute, which Toolbar resolves together with attrs.
     */
    public HwToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
