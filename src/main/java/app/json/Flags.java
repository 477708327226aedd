/*
 * Declares paired absent and present queries on one implementing object.
 */
package app.json;

public interface Flags {
    boolean isAbsent();

    boolean isPresent();
}
