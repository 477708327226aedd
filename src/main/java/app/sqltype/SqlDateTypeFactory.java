/*
 * Returns a new SqlDateAdapter only when the requested raw type is exactly java.sql.Date.
 * Subclasses don't match, and returning null lets the mapper move on to other factories.
 */
package app.sqltype;

import com.google.gson.reflect.TypeToken;

import java.sql.Date;

import app.json.TypeAdapter;
import app.json.JsonMapper;
import app.json.TypeAdapterFactory;

final class SqlDateTypeFactory implements TypeAdapterFactory {
    public SqlDateTypeFactory() {
    }

    @Override
    public final <T> TypeAdapter<T> create(JsonMapper gson, TypeToken<T> typeToken) {
        if (typeToken.getRawType() != Date.class) {
            return null;
        }
        return (TypeAdapter<T>) new SqlDateAdapter(0);
    }
}
