/*
 * Gives each grid cell left and right offsets that split the spacing between neighbouring columns.
 * Every row after the first also gets a top offset, and a non-positive span count adds nothing.
 */
package com.android.deskclock.alarmclock;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用网格布局间距装饰器。
 * <p>
 * 用于在 RecyclerView 的网格布局中添加均匀的间距，
 * 支持根据列数和设定的间距值自动计算每个项之间的间距分布。
 * </p>
 *
 * <p>特性：</p>
 * <ul>
 *     <li>支持自定义列数（spanCount）</li>
 *     <li>支持自定义间距（spacing，单位为像素 px）</li>
 *     <li>自动处理顶部、左右间距分配算法</li>
 * </ul>
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 每行的列数。
     */
    private final int spanCount;

    /**
     * 项目之间的间距（单位为像素）。
     */
    private final int spacing;

    /**
     * 构造方法。
     *
     * @param spanCount 列数（必须大于 0）
     * @param spacing   间距值，单位为像素（px）
     */
    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if(spanCount <= 0) return;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // 计算左右间距（平分剩余空间）
        rect.left = column * spacing / spanCount;
        rect.right = spacing - (column + 1) * spacing / spanCount;

        // 计算顶部间距（除第一行外加上间距）
        if (position >= spanCount) {
            rect.top = spacing;
        }
    }
}
