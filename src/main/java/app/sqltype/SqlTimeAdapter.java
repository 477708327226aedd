/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour pattern "hh:mm:ss a", and JSON
 * null maps to Java null both ways. Parsing and formatting lock on the adapter because the shared
 * SimpleDateFormat is stateful. A parse failure becomes JsonSyntaxException, carrying the text and
 * the reader path.
 */
package app.sqltype;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.json.JsonSyntaxException;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;
import app.stream.ArcSegment;
import app.stream.CornerException;
import app.stream.JsonToken;
import app.stream.JsonWriter;

final class SqlTimeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory factory = new SqlTimeTypeFactory();
    /**
     * hh is the 12-hour field and a is the AM/PM marker, so "07:30:00 PM" parses to 19:30. The
     * marker text follows the default locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    SqlTimeAdapter(int i) {
        this();
    }

    @Override
    public final Time read(ArcSegment reader) throws CornerException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String nextString = reader.nextString();
        try {
            synchronized (this) {
                Date parse = this.timeFormat.parse(nextString);
                // The pattern has no date fields, so the Time falls on the epoch day in the
                // default time zone.
                return new Time(parse.getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Time; at path " + reader.getPath(), e);
        }
    }

    @Override
    public final void write(JsonWriter writer, Time value) throws IOException {
        Time time = value;
        if (time == null) {
            writer.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.timeFormat.format((java.util.Date) time);
        }
        writer.value(formatted);
    }
}
