package alarmclock.util;

import com.android.deskclock.DigitalClock;

/**
 * Runs a deferred action on a digital clock or an IPC call, selected by type.
 */
public final class DigitalClockRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DigitalClockRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        // Type 0 needs a DigitalClock target; any other type is cast to IpcCallImpl, and a
        // mismatch throws ClassCastException.
        switch (type) {
            case 0:
                DigitalClock.runPendingUpdate((DigitalClock) target);
                return;
            default:
                evvoTor.IpcCallImpl.startCall((evvoTor.IpcCallImpl) target);
                return;
        }
    }
}
