/*
 * WildcardType with exactly one upper bound and at most one lower bound, both canonicalized
 * through TypeUtil. When a lower bound is given, the upper bound must be Object and the type
 * prints as "? super X"; otherwise the single upper bound prints as "? extends X", or as "?" when
 * it is Object.
 */
package reflectutil;

import checks.Preconditions;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

final class WildcardTypeImpl implements WildcardType, Serializable {
    private final Type lowerBound;
    private final Type upperBound;

    /**
     * typeArr holds the upper bounds and typeArr2 the lower bounds; anything other than one upper
     * bound, or more than one lower bound, fails checkArgument.
     */
    public WildcardTypeImpl(Type[] typeArr, Type[] typeArr2) {
        boolean z = true;
        Preconditions.checkArgument(typeArr2.length <= 1);
        Preconditions.checkArgument(typeArr.length == 1);
        if (typeArr2.length == 1) {
            Objects.requireNonNull(typeArr2[0]);
            TypeUtil.checkNotPrimitive(typeArr2[0]);
            // z is cleared when the upper bound is not Object, so a wildcard with both a real
            // upper bound and a lower bound is rejected.
            if (typeArr[0] != Object.class) {
                z = false;
            }
            Preconditions.checkArgument(z);
            this.lowerBound = TypeUtil.canonicalize(typeArr2[0]);
            // The upper bound is set to Object directly here instead of canonicalizing typeArr[0].
            this.upperBound = Object.class;
            return;
        }
        Objects.requireNonNull(typeArr[0]);
        TypeUtil.checkNotPrimitive(typeArr[0]);
        this.lowerBound = null;
        this.upperBound = TypeUtil.canonicalize(typeArr[0]);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof WildcardType) && TypeUtil.typesEqual(this, (WildcardType) obj);
    }

    public final Type[] getLowerBounds() {
        Type type = this.lowerBound;
        // A missing lower bound yields an empty array rather than an array holding null.
        return type != null ? new Type[]{type} : TypeUtil.EMPTY_TYPES;
    }

    public final Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    public final int hashCode() {
        Type type = this.lowerBound;
        // A missing lower bound contributes 1 and a present one its hash plus 31, which is then
        // XORed with the upper bound's hash plus 31.
        return (type == null ? 1 : type.hashCode() + 31) ^ (this.upperBound.hashCode() + 31);
    }

    public final String toString() {
        StringBuilder sb;
        Type type = this.lowerBound;
        if (type != null) {
            sb = new StringBuilder();
            sb.append("? super ");
            sb.append(TypeUtil.typeToString(type));
        } else {
            type = this.upperBound;
            if (type == Object.class) {
                return "?";
            }
            sb = new StringBuilder();
            sb.append("? extends ");
            sb.append(TypeUtil.typeToString(type));
        }
        return sb.toString();
    }
}
