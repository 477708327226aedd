/*
 * Holds a dialog's text, an optional title and the button string resource ids, which package-level
 * static accessors read. The three-argument constructor sets the button ids and leaves title null.
 * The two-argument constructor sets title and text and keeps the close and cancel defaults.
 */
package app.util3;

import com.hihonor.deskclock.R;

public final class DialogButtonOptions {
    private String text;
    /**
     * These defaults apply only through the two-argument constructor; the other constructor
     * overwrites both.
     */
    private int positiveButton = R.string.close;
    private int negativeButton = R.string.cancel;

    public DialogButtonOptions(String text, int positiveButton, int negativeButton) {
        this.text = text;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    static String getText(DialogButtonOptions dialogButtonOptions) {
        return dialogButtonOptions.text;
    }

    static int getNegativeButton(DialogButtonOptions dialogButtonOptions) {
        return dialogButtonOptions.negativeButton;
    }

    static String getTitle(DialogButtonOptions dialogButtonOptions) {
        return dialogButtonOptions.title;
    }

    static int getPositiveButton(DialogButtonOptions dialogButtonOptions) {
        return dialogButtonOptions.positiveButton;
    }

    private String title;

    public DialogButtonOptions(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
