/*
 * A DateConverter for java.sql.Date. convert copies the epoch milliseconds of any java.util.Date
 * into a new java.sql.Date.
 */
package app.sqltype;

import java.sql.Date;

import app.bind.DateConverter;

final class SqlDateWrapper extends DateConverter {
    SqlDateWrapper() {
        super(Date.class);
    }

    @Override
    protected final java.util.Date convert(java.util.Date date) {
        return new Date(date.getTime());
    }
}
