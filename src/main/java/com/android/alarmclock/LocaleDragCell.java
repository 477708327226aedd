/*
 * Row view for a draggable city list that shows a label and a drag handle. Both children are
 * looked up once in onFinishInflate, so the setters work only after inflation has finished.
 */
package com.android.alarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hihonor.android.widget.ImageView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

class LocaleDragCell extends RelativeLayout {
    private HwTextView label;

    private ImageView dragHandle;

    public LocaleDragCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ImageView getDragHandle() {
        return this.dragHandle;
    }

    /**
     * Redraws after changing the text so the label updates at once. This throws if called before
     * onFinishInflate has set the label field.
     */
    public final void setLabelText(String name) {
        this.label.setText(name);
        invalidate();
    }

    public final void showDragHandle() {
        // The call to requestLayout follows the visibility change because a handle that was hidden
        // can change the row's measured size.
        this.dragHandle.setVisibility(0);
        invalidate();
        requestLayout();
    }

    public final void revealDragHandle() {
        this.dragHandle.setVisibility(0);
        invalidate();
        requestLayout();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // These lookups depend on the inflated layout having children with these ids. If one is
        // absent, the field stays null and the setters that use it fail.
        this.label = (HwTextView) findViewById(R.id.label);
        ImageView imageView = (ImageView) findViewById(R.id.arrow);
        this.dragHandle = (ImageView) findViewById(R.id.dragHandle);
    }
}
