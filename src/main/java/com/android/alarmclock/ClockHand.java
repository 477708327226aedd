/*
 * Mutable x/y pair that holds one label position around a dial, read and written only through
 * static accessors that take the instance as their first argument.
 */
package com.android.alarmclock;

public final class ClockHand {
    private float handX;
    private float handY;

    static float getHandX(ClockHand arrowManager) {
        return arrowManager.handX;
    }

    static float getHandY(ClockHand arrowManager) {
        return arrowManager.handY;
    }

    static void setHandX(ClockHand arrowManager, float f) {
        arrowManager.handX = f;
    }

    static void setHandY(ClockHand arrowManager, float f) {
        arrowManager.handY = f;
    }
}
