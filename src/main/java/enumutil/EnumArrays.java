/*
 * Wraps the given enum array in a new CityItem, typed as CommandDispatcher.
 */
package enumutil;

public final class EnumArrays {

    public static final <E extends Enum<E>> CommandDispatcher<E> wrapEnums(E[] enumArray) {
        return new CityItem<E>(enumArray);
    }

}
