/*
 * Gson deserializer that turns a JSON string into a constant of the given enum type, passing the
 * class, the string and a fallback constant to EnumParsers.valueOfOrDefault.
 */
package com.dorbebex.aiopen.jump.enums.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import ixdaTra.EnumParsers;

import java.lang.reflect.Type;

public class EnumDeserializer<T extends Enum<T>> implements JsonDeserializer<T> {
    private final Class<T> enumClass;
    private final T defaultValue;

    @Override
    public T deserialize(JsonElement jsonItem, Type type, JsonDeserializationContext deserializeContext) {
        // JSON objects and arrays have no string form, so getAsString throws for them.
        return EnumParsers.valueOfOrDefault(enumClass, jsonItem.getAsString(), defaultValue);
    }

    public EnumDeserializer(Class<T> enumClass, T defaultValue) {
        this.enumClass = enumClass;
        this.defaultValue = defaultValue;
    }
}
