/*
 * Holds one reflection Field, rejected at construction if null, and prints as that field's
 * toString.
 */
package app.json;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldWrapper {
    private final Field field;

    public FieldWrapper(Field field) {
        Objects.requireNonNull(field);
        this.field = field;
    }

    @Override
    public final String toString() {
        return this.field.toString();
    }
}
