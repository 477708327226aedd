// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.FloatProperty (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * A named float attribute of an object of type T that an animation reads and writes.
 *
 * @param <T> type of the object holding the value
 */
public abstract class FloatProperty<T> {
    private final String name;

    public FloatProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
