/*
 * Number that keeps its original text and parses it each time a numeric value is read. Equality,
 * hash and toString all use the text itself.
 */
package reflectutil;

import java.math.BigDecimal;

public final class LazilyParsedNumber extends Number {
    private final String value;

    public LazilyParsedNumber(String str) {
        this.value = str;
    }

    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazilyParsedNumber)) {
            return false;
        }
        String str = ((LazilyParsedNumber) obj).value;
        String str2 = this.value;
        // Compares text, so "1.0" and "1" are not equal even though their values are.
        if (str2 == str || str2.equals(str)) {
            return true;
        }
        return false;
    }

    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final int intValue() {
        String str = this.value;
        // Tries int first, then long cast to int, then BigDecimal truncated to int: "1.9" gives 1,
        // and "4294967297" parses as a long and keeps its low 32 bits, giving 1.
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(str);
            } catch (NumberFormatException e2) {
                return new BigDecimal(str).intValue();
            }
        }
    }

    public final long longValue() {
        String str = this.value;
        try {
            // Non-integer text such as "2.5" falls through to BigDecimal and truncates to 2; text
            // that is not a number throws NumberFormatException from BigDecimal.
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return new BigDecimal(str).longValue();
        }
    }

    public final String toString() {
        return this.value;
    }
}
