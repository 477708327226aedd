/*
 * A list view built on the platform widget library's ListView. Each of its overrides calls only
 * the superclass, so it lays out, draws and sets up layout animations exactly like its parent.
 * Marking those methods final stops any subclass from changing them.
 */
package com.android.deskclock.stopwatch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.android.widget.ListView;

public class AnimationListView
        extends ListView {
    public AnimationListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public AnimationListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * Forwards the child, its params, index and count to the superclass unchanged.
     */
    @Override
    protected final void attachLayoutAnimationParameters(View paramView, ViewGroup.LayoutParams paramLayoutParams, int paramInt1, int paramInt2) {
        super.attachLayoutAnimationParameters(paramView, paramLayoutParams, paramInt1, paramInt2);
    }

    @Override
    protected final void dispatchDraw(Canvas paramCanvas) {
        super.dispatchDraw(paramCanvas);
    }

    @Override
    protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    }
}
