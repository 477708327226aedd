/*
 * Lets the animation property machinery read and write an AxisSpringBack's offset: reads come from
 * the attached view's vertical scroll, or from currPos when no view is attached, and writes store
 * the negated, truncated value in currPos.
 */
package com.hihonor.uikit.hwoverscrolllayout.utils;

import com.hihonor.dynamicanimation.c0_2;

class ScrollOffsetProperty extends c0_2 {
    final AxisSpringBack owner;

    ScrollOffsetProperty(AxisSpringBack axisSpringBack, String str) {
        super(str);
        this.owner = axisSpringBack;
    }

    @Override // com.hihonor.dynamicanimation.c0_2
    public float getValue(Object obj) {
        return this.owner.localSpringView != null ? (float) this.owner.localSpringView.getScrollY() : (float) this.owner.currPos;
    }

    @Override // com.hihonor.dynamicanimation.c0_2
    public void setValue(Object obj, float f) {
        this.owner.currPos = (int) (-f);
    }
}
