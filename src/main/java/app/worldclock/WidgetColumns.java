/*
 * Collects the content URIs of the widgets table and of the medium and small widget-card tables,
 * plus BaseColumns row-ID names. WorldClockSyncRunnable queries the widgets URI for widget IDs.
 */
package app.worldclock;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WidgetColumns implements BaseColumns {

    public static final Uri WIDGETS_URI = Uri.parse("content://com.android.deskclock/widgets");

    public static final Uri MEDIUM_WIDGET_URI =
            Uri.parse("content://com.android.deskclock/mediumwidgetcard");

    public static final Uri SMALL_WIDGET_URI =
            Uri.parse("content://com.android.deskclock/smallwidgetcard");

}
