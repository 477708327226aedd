/*
 * Running it always throws a NullPointerException, because it throws null.
 */
package app.net;

public final class ThrowingRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
