/*
 * Holds an integer state that starts at 3; only the value 1 counts as active.
 */
package app.state;

public final class StateHolder {
    private int state = 3;

    public final boolean isActive() {
        return state == 1;
    }

    public final void setState(int value) {
        state = value;
    }
}
