package ixdaTra;

import com.dorbebex.aiopen.jump.enums.DataType;
import com.dorbebex.aiopen.jump.enums.deserializer.EnumDeserializer;

import app.json.JsonMapper;
import app.json.JsonMapperBuilder;

/**
 * Built once when the class loads; every JsonUtil2 call shares this mapper.
 */
class JsonMapperHolder {
    static final JsonMapper mapper;

    static {
        JsonMapperBuilder builder = new JsonMapperBuilder();
        builder.excludeFieldsWithModifiers(128, 8);
        // DataType values are read through an EnumDeserializer with DataType.UNKNOWN as the
        // fallback.
        builder.registerDeserializer(new EnumDeserializer<>(DataType.class, DataType.UNKNOWN));
        mapper = builder.create();
    }
}
