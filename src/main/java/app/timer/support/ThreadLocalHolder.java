package app.timer.support;

/**
 * Marks a holder of reusable formatting objects that is kept once per thread in a ThreadLocal,
 * so its unsynchronized contents are never shared between threads.
 */
public interface ThreadLocalHolder {
}
