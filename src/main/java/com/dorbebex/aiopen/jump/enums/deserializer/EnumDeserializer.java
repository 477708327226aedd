package com.dorbebex.aiopen.jump.enums.deserializer;

import ixdaTra.EnumParsers;

import java.lang.reflect.Type;

import json.DeserializeContext;
import json.ElementDeserializer;
import json.JsonItem;

/**
 * Turns a JSON string into a constant of enumClass, using defaultValue when
 * EnumParsers.valueOfOrDefault finds no match.
 */
public class EnumDeserializer<T extends Enum<T>> implements ElementDeserializer<T> {
    private final Class<T> enumClass;
    private final T defaultValue;

    @Override
    public T deserialize(JsonItem jsonItem, Type type, DeserializeContext deserializeContext) {
        return EnumParsers.valueOfOrDefault(enumClass, jsonItem.asString(), defaultValue);
    }

    public EnumDeserializer(Class<T> enumClass, T defaultValue) {
        this.enumClass = enumClass;
        this.defaultValue = defaultValue;
    }
}
