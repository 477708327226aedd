package app.updater.sdk;

/**
 * Holder idiom: the one BinderTransactionManager of the process is built on first access to
 * INSTANCE, and JVM class initialization makes that thread-safe.
 */
final class BinderTransactionManagerHolder {
    static final BinderTransactionManager INSTANCE = new BinderTransactionManager();
}
