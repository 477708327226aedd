/*
 * GenericArrayType holding one component type canonicalized through TypeUtil. Equality goes
 * through TypeUtil.typesEqual, so it can match any GenericArrayType implementation, not only this
 * class.
 */
package reflectutil;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
    private final Type componentType;

    public GenericArrayTypeImpl(Type componentType2) {
        // A null component fails here with NullPointerException before it is canonicalized.
        Objects.requireNonNull(componentType2);
        this.componentType = TypeUtil.canonicalize(componentType2);
    }

    public final boolean equals(Object obj) {
        return obj instanceof GenericArrayType && TypeUtil.typesEqual(this, (GenericArrayType) obj);
    }

    public final Type getGenericComponentType() {
        return this.componentType;
    }

    public final int hashCode() {
        return this.componentType.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TypeUtil.typeToString(this.componentType));
        // Appends "[]" to TypeUtil's text for the component.
        sb.append("[]");
        return sb.toString();
    }
}
