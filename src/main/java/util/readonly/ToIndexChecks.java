/*
 * Throws IndexOutOfBoundsException when toIndex is greater than the size; equal values pass.
 */
package util.readonly;

class ToIndexChecks {
    public static final void checkToIndex(int i, int i2) {
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }
}
