/*
 * Wraps exactly one non-null Boolean, Number or String and converts it to other forms on demand.
 * Numeric accessors use a stored number directly and parse the string form otherwise. equals and
 * hashCode compare integral types by long value and other numbers by double value, so Integer 1,
 * Long 1 and Double 1.0 are all equal and hash alike. Strings and booleans compare with their own
 * equals, so the string "1" never equals the number 1.
 */
package app.json;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

import reflectutil.LazilyParsedNumber;

public final class JsonPrimitive extends JsonElement {
    private final Serializable value;

    /**
     * True only for BigInteger, Long, Integer, Short and Byte; Double, Float, BigDecimal and a
     * LazilyParsedNumber all count as non-integral.
     */
    private static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Serializable serializable = jsonPrimitive.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
        }
        return false;
    }

    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonPrimitive(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        double doubleValue;
        double doubleValue2;
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
        Serializable serializable = this.value;
        Serializable serializable2 = jsonPrimitive.value;
        if (serializable == null) {
            if (serializable2 == null) {
                return true;
            }
        } else {
            // Longs are compared only when both sides are integral; if either is not, two numbers
            // compare as doubles, so Long 2 equals Float 2.0f.
            if (!isIntegral(this) || !isIntegral(jsonPrimitive)) {
                if (!(serializable instanceof Number) || !(serializable2 instanceof Number)) {
                    return serializable.equals(serializable2);
                }
                doubleValue = getAsNumber().doubleValue();
                doubleValue2 = jsonPrimitive.getAsNumber().doubleValue();
                // Plain == fails for NaN, so two NaN values are accepted here as equal, while 0.0
                // and -0.0 already pass ==.
                if (doubleValue != doubleValue2) {
                    return Double.isNaN(doubleValue) && Double.isNaN(doubleValue2);
                }
                return true;
            }
            if (getAsNumber().longValue() == jsonPrimitive.getAsNumber().longValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean getAsBoolean() {
        Serializable serializable = this.value;
        // Non-Boolean values are parsed from their string form, so the string "TRUE" gives true,
        // but the number 1 or the string "yes" gives false.
        return serializable instanceof Boolean ? ((Boolean) serializable).booleanValue() : Boolean.parseBoolean(getAsString());
    }

    @Override
    public final int getAsInt() {
        // Numbers are truncated by intValue, so 2.9 gives 2, while strings go through
        // Integer.parseInt, which throws NumberFormatException on "2.9".
        return this.value instanceof Number ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    @Override
    public final int hashCode() {
        long doubleToLongBits;
        Serializable serializable = this.value;
        if (serializable == null) {
            return 31;
        }
        // Integral values hash the double bits of their long and other numbers their double bits
        // (with -0.0 taken as 0.0), folded to 32 bits by XOR of the halves, so 1L and 1.0 agree.
        if (isIntegral(this)) {
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().longValue());
        } else {
            if (!(serializable instanceof Number)) {
                // Strings and booleans hash by their own hashCode, matching the equals branch that
                // compares them directly.
                return serializable.hashCode();
            }
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
        }
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    @Override
    public final String getAsString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (serializable instanceof Number) {
            // Numbers print with their own toString, so Double 1 gives "1.0" and Integer 1 gives
            // "1".
            return getAsNumber().toString();
        }
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).toString();
        }
        throw new AssertionError("Unexpected value type: " + serializable.getClass());
    }

    public final double getAsDouble() {
        // Follows the same pattern as getAsInt, so a Boolean ends in a NumberFormatException from
        // parsing "true".
        return this.value instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    public final long getAsLong() {
        return this.value instanceof Number ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    public final Number getAsNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // Each call makes a new LazilyParsedNumber that wraps the string without parsing it
            // here; a Boolean value throws instead.
            return new LazilyParsedNumber((String) serializable);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    public final boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public final boolean isNumber() {
        return this.value instanceof Number;
    }

    public final boolean isString() {
        return this.value instanceof String;
    }
}
