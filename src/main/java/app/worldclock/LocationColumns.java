/*
 * Holds the content URI of the locations table, plus BaseColumns' standard row-ID column names.
 */
package app.worldclock;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LocationColumns implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.android.deskclock/locations");

}
