// Stand-in for the maker's uikit widget com.hihonor.uikit.hweventbadge.widget.HwEventBadge (not served by any registry).
package com.hihonor.uikit.hweventbadge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Red badge dot; shown while the count is above 0.
 */
public class HwEventBadge extends View {
    private static final int DEFAULT_SIZE_DP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;

    public HwEventBadge(Context context) {
        this(context, null);
    }

    public HwEventBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwEventBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.rgb(0xE8, 0x40, 0x26));
        setVisibility(GONE);
    }

    public int getCount() {
        return count;
    }

    /**
     * Negative counts become 0 and hide the badge; this stub draws a plain dot and never the
     * number, so the count only shows or hides it.
     */
    public void setCount(int count) {
        this.count = Math.max(0, count);
        setVisibility(this.count > 0 ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            float radius = Math.min(getWidth(), getHeight()) / 2.0f;
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, paint);
        }
    }
}
