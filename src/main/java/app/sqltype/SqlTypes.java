/*
 * Publishes the SQL date-type converters and adapter factories only when java.sql.Date can be
 * loaded. Otherwise all five fields stay null, so callers must check sqlAvailable or test for null
 * before using them.
 */
package app.sqltype;

import java.util.Date;

import app.bind.DateConverter;
import app.json.TypeAdapterFactory;

public final class SqlTypes {
    public static DateConverter<? extends Date> sqlDateWrapper;
    public static TypeAdapterFactory sqlDateFactory;
    public static DateConverter<? extends Date> sqlTimestampWrapper;
    public static TypeAdapterFactory sqlTimestampFactory;
    public static TypeAdapterFactory sqlTimeFactory;
    /**
     * This initializer appears before the static block, so it runs first and the block sees its
     * final value.
     */
    public static final boolean sqlAvailable = hasClass("java.sql.Date");

    static {
        if (sqlAvailable) {
            sqlDateWrapper = new SqlDateWrapper();
            sqlTimestampWrapper = new SqlTimestampWrapper();
            // Reading the adapters' static factory fields loads those adapter classes at this
            // point.
            sqlDateFactory = SqlDateAdapter.factory;
            sqlTimeFactory = SqlTimeAdapter.factory;
            sqlTimestampFactory = SqlTimestampAdapter.factory;
        } else {
            sqlDateWrapper = null;
            sqlTimestampWrapper = null;
            sqlDateFactory = null;
            sqlTimeFactory = null;
            sqlTimestampFactory = null;
        }
    }

    private static boolean hasClass(String str) {
        try {
            Class.forName("java.sql.Date");
            return true;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }
}
