/*
 * A DateConverter for java.sql.Timestamp. convert copies the epoch milliseconds of any
 * java.util.Date into a new Timestamp.
 */
package app.sqltype;

import java.sql.Timestamp;
import java.util.Date;

import app.bind.DateConverter;

final class SqlTimestampWrapper extends DateConverter {
    SqlTimestampWrapper() {
        super(Timestamp.class);
    }

    @Override
    protected final java.util.Date convert(java.util.Date date) {
        return new Timestamp(date.getTime());
    }
}
