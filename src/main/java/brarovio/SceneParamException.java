/*
 * Checked exception carrying only a message, thrown for failed scene parameter lookups.
 */
package brarovio;

public final class SceneParamException extends Exception {
    public SceneParamException(String message) {
        super(message);
    }
}
