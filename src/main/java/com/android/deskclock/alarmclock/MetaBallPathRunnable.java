/*
 * Runnable that performs MetaBallPath's delayed update for the path given at construction.
 */
package com.android.deskclock.alarmclock;

public final class MetaBallPathRunnable implements Runnable {
    final MetaBallPath owner;

    public MetaBallPathRunnable(MetaBallPath owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MetaBallPath.runDelayedUpdate(this.owner);
    }
}
