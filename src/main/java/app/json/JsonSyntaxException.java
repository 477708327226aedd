/*
 * A JsonException subtype for malformed JSON, with the same three constructor forms.
 */
package app.json;

public final class JsonSyntaxException extends JsonException {
    public JsonSyntaxException(String str) {
        super(str);
    }

    public JsonSyntaxException(String str, Throwable th) {
        super(str, th);
    }

    public JsonSyntaxException(Throwable th) {
        super(th);
    }
}
