/*
 * Declares a converter to JsonElement; its method does not use the type parameter T.
 */
package app.json;

public interface ElementSource<T> {
    JsonElement toElement();
}
