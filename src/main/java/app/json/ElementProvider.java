/*
 * Declares a source of a ProvidedElement through a single getElement call.
 */
package app.json;

public interface ElementProvider {
    ProvidedElement getElement();
}
