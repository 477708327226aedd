// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.a0_2, a shrunk build name of its view property constants (not served by any registry).
package com.hihonor.dynamicanimation;

import android.view.View;

/**
 * Scroll offset properties of a view: x is scrollX and y is scrollY.
 */
public final class a0_2 {
    public static final c0_2 x = new c0_2("scrollX") {
        @Override
        public float getValue(Object object) {
            return object instanceof View ? ((View) object).getScrollX() : 0;
        }

        @Override
        public void setValue(Object object, float value) {
            if (object instanceof View) {
                ((View) object).setScrollX((int) value);
            }
        }
    };

    public static final c0_2 y = new c0_2("scrollY") {
        @Override
        public float getValue(Object object) {
            return object instanceof View ? ((View) object).getScrollY() : 0;
        }

        @Override
        public void setValue(Object object, float value) {
            if (object instanceof View) {
                ((View) object).setScrollY((int) value);
            }
        }
    };

    private a0_2() {
    }
}
