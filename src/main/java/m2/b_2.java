/*
 * Contract exposing a value of type T and a boolean isInitialized flag.
 */
package m2;

public interface b_2<T> {
    T getValue();

    boolean isInitialized();
}
