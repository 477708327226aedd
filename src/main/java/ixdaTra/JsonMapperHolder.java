/*
 * Holds the one Gson instance used for all JSON conversion, built once when the class loads.
 */
package ixdaTra;

import com.dorbebex.aiopen.jump.enums.DataType;
import com.dorbebex.aiopen.jump.enums.deserializer.EnumDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class JsonMapperHolder {
    static final Gson mapper;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Fields with these modifier bits are skipped both when writing and when reading JSON.
        builder.excludeFieldsWithModifiers(128, 8);
        builder.registerTypeAdapter(DataType.class, new EnumDeserializer<>(DataType.class, DataType.UNKNOWN));
        mapper = builder.create();
    }
}
