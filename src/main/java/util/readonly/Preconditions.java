/*
 * Validates a from/to index pair against a size and throws on a bad range.
 */
package util.readonly;

public final class Preconditions {
    public static void checkRange(int i, int i2, int i3) {
        // Bounds are checked before order. With from 3, to 2 and size 10, the bounds check passes
        // and the order check throws IllegalArgumentException.
        if (i < 0 || i2 > i3) {
            StringBuilder sb = new StringBuilder("fromIndex: ");
            sb.append(i);
            sb.append(", toIndex: ");
            sb.append(i2);
            sb.append(", size: ");
            sb.append(i3);
            throw new IndexOutOfBoundsException(sb.toString());
        } else if (i > i2) {
            StringBuilder sb2 = new StringBuilder("fromIndex: ");
            sb2.append(i);
            sb2.append(" > toIndex: ");
            sb2.append(i2);
            throw new IllegalArgumentException(sb2.toString());
        }
    }
}
