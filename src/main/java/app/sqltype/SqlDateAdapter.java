/*
 * Converts java.sql.Date to and from JSON strings in the pattern "MMM d, yyyy", and JSON null maps
 * to Java null in both directions. SimpleDateFormat keeps mutable state, so every parse and format
 * locks on the adapter. Unparseable input raises JsonSyntaxException, which carries the text and
 * the reader path.
 */
package app.sqltype;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.json.JsonSyntaxException;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.stream.ArcSegment;
import app.stream.CornerException;
import app.stream.JsonToken;
import app.stream.JsonWriter;

final class SqlDateAdapter extends TypeAdapter<Date> {
    static final TypeAdapterFactory factory = new SqlDateTypeFactory();
    /**
     * The single-argument constructor uses the default locale, so month names follow the device
     * locale when reading and writing.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    /**
     * The int argument is ignored; this constructor only gives the factory a way to build the
     * adapter.
     */
    SqlDateAdapter(int i) {
        this();
    }

    @Override
    public final Date read(ArcSegment reader) throws CornerException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String nextString = reader.nextString();
        try {
            java.util.Date parse;
            synchronized (this) {
                parse = this.dateFormat.parse(nextString);
            }
            // The pattern has no time fields, so the result is midnight of the parsed day in the
            // default time zone.
            return new Date(parse.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Date; at path " + reader.getPath(), e);
        }
    }

    @Override
    public final void write(JsonWriter writer, Date value) throws IOException {
        Date date = value;
        if (date == null) {
            writer.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            // The cast selects the format(java.util.Date) overload; java.sql.Date is a subclass of
            // java.util.Date.
            formatted = this.dateFormat.format((java.util.Date) date);
        }
        writer.value(formatted);
    }
}
