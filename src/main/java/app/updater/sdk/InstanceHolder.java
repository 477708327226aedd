/*
 * Holds the single shared CallApiImpl, created when this holder class is first initialized.
 */
package app.updater.sdk;

final class InstanceHolder {
    static final CallApiImpl INSTANCE = new CallApiImpl(0);
}
