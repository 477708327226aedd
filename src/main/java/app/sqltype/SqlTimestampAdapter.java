/*
 * Handles java.sql.Timestamp by delegating to the mapper's java.util.Date adapter, so timestamps
 * use whatever date format that adapter applies. Reading wraps the parsed milliseconds in a
 * Timestamp, and null stays null.
 */
package app.sqltype;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.stream.ArcSegment;
import app.stream.CornerException;
import app.stream.JsonWriter;

final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory factory = new SqlTimestampTypeFactory();
    private final TypeAdapter<Date> dateAdapter;

    SqlTimestampAdapter(TypeAdapter<Date> typeAdapter) {
        this.dateAdapter = typeAdapter;
    }

    @Override
    public final Timestamp read(ArcSegment reader) throws MalformedURLException, UnknownHostException, CornerException {
        Date read = this.dateAdapter.read(reader);
        if (read != null) {
            // Only the milliseconds the delegate produced are carried over.
            return new Timestamp(read.getTime());
        }
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Timestamp timestamp) throws IOException {
        // A Timestamp is a java.util.Date, so it is passed to the delegate unchanged, null
        // included.
        this.dateAdapter.write(writer, timestamp);
    }
}
