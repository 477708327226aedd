/*
 * Logs an uncaught exception's thread name and message under the NamedThreadFactory tag, without
 * rethrowing.
 */
package app.util3;

/**
 * LoggingExceptionHandler
 */
public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger2.e("NamedThreadFactory", t.getName() + " : " + e.getMessage());
    }
}
