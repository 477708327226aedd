package app.download;

/**
 * What the app hears of the update dialog: the user's choice on it, and the messages the update
 * flow has for the user (a no-op unless the app wants to show them itself).
 */
public abstract class UpdateCallback {
    /**
     * The user closed the update dialog with cancel.
     */
    public abstract void onCancelClicked();

    /**
     * The user chose to update.
     */
    public abstract void onUpdateClicked();

    /**
     * A message for the user, such as "no new version" or "update failed"; called on the main
     * thread.
     */
    public void onMessage(String message) {
    }
}
