/*
 * Unchecked exception for JSON failures, built from a message, a cause, or both.
 */
package app.json;

public class JsonException extends RuntimeException {
    public JsonException(String str) {
        super(str);
    }

    public JsonException(String str, Throwable th) {
        super(str, th);
    }

    public JsonException(Throwable th) {
        super(th);
    }
}
