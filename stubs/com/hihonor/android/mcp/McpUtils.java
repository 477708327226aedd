// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.McpUtils (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Bundle;

/**
 * Reads typed tool parameters from a request bundle.
 */
public final class McpUtils {
    private McpUtils() {
    }

    /**
     * The value of key, or defaultValue when it is absent; an absent required value, or a value of
     * another type, is an IllegalArgumentException. A number is taken for any numeric type that
     * holds it (an Integer 3 for a Long parameter).
     */
    public static <T> T getParameterValue(Bundle parameters, String key, Class<T> clazz, boolean required,
            T defaultValue) {
        Object value = parameters == null ? null : parameters.get(key);
        if (value == null) {
            if (required) {
                throw new IllegalArgumentException("missing parameter " + key);
            }
            return defaultValue;
        }
        Class<?> type = boxed(clazz);
        if (!type.isInstance(value) && value instanceof Number) {
            value = convert((Number) value, type);
        }
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("parameter " + key + " is not a " + clazz.getSimpleName());
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    private static Object convert(Number number, Class<?> type) {
        boolean integral = !(number instanceof Double || number instanceof Float);
        if (type == Integer.class && integral && number.longValue() == number.intValue()) {
            return number.intValue();
        } else if (type == Long.class && integral) {
            return number.longValue();
        } else if (type == Double.class) {
            return number.doubleValue();
        } else if (type == Float.class) {
            return number.floatValue();
        }
        return number;
    }

    private static Class<?> boxed(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) {
            return Integer.class;
        } else if (clazz == long.class) {
            return Long.class;
        } else if (clazz == boolean.class) {
            return Boolean.class;
        } else if (clazz == double.class) {
            return Double.class;
        } else if (clazz == float.class) {
            return Float.class;
        } else if (clazz == short.class) {
            return Short.class;
        } else if (clazz == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
