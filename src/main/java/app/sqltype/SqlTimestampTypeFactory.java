/*
 * Matches only the exact raw type java.sql.Timestamp. The java.util.Date adapter is fetched from
 * the mapper at creation time, so the timestamp adapter follows the mapper's configured date
 * handling.
 */
package app.sqltype;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

import app.json.JsonMapper;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;

final class SqlTimestampTypeFactory implements TypeAdapterFactory {
    public SqlTimestampTypeFactory() {
    }

    @Override
    public final <T> TypeAdapter<T> create(JsonMapper gson, TypeToken<T> typeToken) {
        if (typeToken.getRawType() != Timestamp.class) {
            return null;
        }
        return (TypeAdapter<T>) new SqlTimestampAdapter(gson.getAdapter(TypeToken.get(Date.class)));
    }
}
