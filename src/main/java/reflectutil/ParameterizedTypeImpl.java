/*
 * ParameterizedType built from an owner, a raw type and type arguments, each canonicalized through
 * TypeUtil. The arguments array is cloned both on the way in and on the way out, so the stored
 * arguments cannot change after construction. Equality goes through TypeUtil.typesEqual against
 * any ParameterizedType, and toString renders the raw type followed by the arguments in angle
 * brackets.
 */
package reflectutil;

import checks.Preconditions;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
    private final Type ownerType;
    private final Type rawType;
    private final Type[] typeArguments;

    /**
     * type is the owner, type2 the raw type and typeArr the arguments.
     */
    public ParameterizedTypeImpl(Type type, Type type2, Type... typeArr) {
        Objects.requireNonNull(type2);
        if (type2 instanceof Class) {
            Class cls = (Class) type2;
            boolean isStatic = Modifier.isStatic(cls.getModifiers());
            Class enclosingClass = cls.getEnclosingClass();
            // Only a non-static inner class needs an owner type.
            boolean z = false;
            if (isStatic || enclosingClass == null) {
                z = true;
            }
            // Fails when type is null and the raw class is non-static and has an enclosing class,
            // such as an inner or local class.
            Preconditions.checkArgument(type != null || z);
        }
        this.ownerType = type == null ? null : TypeUtil.canonicalize(type);
        this.rawType = TypeUtil.canonicalize(type2);
        // Cloning keeps later changes to the caller's array out of this instance; the loop then
        // rejects null or primitive arguments and replaces each argument in the copy with its
        // canonical form.
        this.typeArguments = (Type[]) typeArr.clone();
        int length = this.typeArguments.length;
        for (int i = 0; i < length; i++) {
            Objects.requireNonNull(this.typeArguments[i]);
            TypeUtil.checkNotPrimitive(this.typeArguments[i]);
            Type[] typeArr2 = this.typeArguments;
            typeArr2[i] = TypeUtil.canonicalize(typeArr2[i]);
        }
    }

    public final boolean equals(Object obj) {
        return obj instanceof ParameterizedType && TypeUtil.typesEqual(this, (ParameterizedType) obj);
    }

    public final Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot alter the stored arguments.
        return (Type[]) this.typeArguments.clone();
    }

    public final Type getOwnerType() {
        return this.ownerType;
    }

    public final Type getRawType() {
        return this.rawType;
    }

    public final int hashCode() {
        // Mixes the three parts that define the type, with 0 standing for a missing owner.
        int hashCode = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Type type = this.ownerType;
        return hashCode ^ (type != null ? type.hashCode() : 0);
    }

    public final String toString() {
        Type[] typeArr = this.typeArguments;
        int length = typeArr.length;
        // With no arguments, only the raw type is printed, without angle brackets.
        if (length == 0) {
            return TypeUtil.typeToString(this.rawType);
        }
        // Reserves about 30 characters per name, so 2 arguments reserve 90.
        StringBuilder sb = new StringBuilder((length + 1) * 30);
        sb.append(TypeUtil.typeToString(this.rawType));
        sb.append("<");
        // The first argument is appended before the loop, so only the later ones get a ", "
        // separator.
        sb.append(TypeUtil.typeToString(typeArr[0]));
        for (int i = 1; i < length; i++) {
            sb.append(", ");
            sb.append(TypeUtil.typeToString(typeArr[i]));
        }
        sb.append(">");
        return sb.toString();
    }
}
