/*
 * A readable state whose value can also be replaced through setValue.
 */
package state.holder;

public interface MutableState<T> extends ReadOnlyState<T> {

    public void setValue(T value);

}
