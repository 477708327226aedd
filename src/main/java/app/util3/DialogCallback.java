/*
 * Three hooks for a dialog's cancel, confirm and dismiss events.
 */
package app.util3;

public interface DialogCallback {
    void cancel();

    void confirm();

    void dismiss();
}
