/*
 * Floating action button that tracks whether the current touch still counts as a press. The flag
 * is set on down, cleared on up or when a move leaves the button's on-screen rectangle, and the
 * view is redrawn when it clears. Every event still reaches the superclass, so click handling is
 * unchanged. Both constructors set up a dithered, anti-aliased paint in the pressed grey color,
 * and onDraw only defers to the superclass.
 */
package com.hihonor.deskclock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwfloatingactionbutton.widget.HwFloatingActionButton;

public class MyFloatingActionButton extends HwFloatingActionButton {

    private boolean pressed = false;
    private Paint paint = null;
    private Rect touchRect = null;

    public MyFloatingActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setColor(context.getColor(R.color.pressed_grey));
    }

    public MyFloatingActionButton(final Context context,
                                  final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setColor(context.getColor(R.color.pressed_grey));
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // A non-clickable button skips all press tracking.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, because the bounds below are moved to screen space.
                final int x = (int) event.getRawX();
                final int y = (int) event.getRawY();
                // Once the press is lost, later moves skip the check, so coming back inside does
                // not restore it.
                if (!this.pressed) {
                    break;
                }
                // The rectangle is created once and reused on every move.
                if (this.touchRect == null) {
                    this.touchRect = new Rect();
                }
                this.getDrawingRect(this.touchRect);
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                // Shifts the drawing rectangle to the view's screen position, with a 2-pixel
                // margin.
                this.touchRect.left = location[0] - 2;
                this.touchRect.top = location[1] - 2;
                this.touchRect.right += location[0] + 2;
                this.touchRect.bottom += location[1] + 2;
                if (!this.touchRect.contains(x, y)) {
                    this.pressed = false;
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                this.pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        // The superclass result is returned, whatever the press tracking did.
        return super.onTouchEvent(event);
    }
}
