/*
 * Returns a new SqlTimeAdapter only when the requested raw type is exactly java.sql.Time; any
 * other type gets null so other factories are tried.
 */
package app.sqltype;

import com.google.gson.reflect.TypeToken;

import java.sql.Time;

import app.json.TypeAdapter;
import app.json.JsonMapper;
import app.json.TypeAdapterFactory;

final class SqlTimeTypeFactory implements TypeAdapterFactory {
    public SqlTimeTypeFactory() {
    }

    @Override
    public final <T> TypeAdapter<T> create(JsonMapper gson, TypeToken<T> typeToken) {
        if (typeToken.getRawType() != Time.class) {
            return null;
        }
        return (TypeAdapter<T>) new SqlTimeAdapter(0);
    }
}
