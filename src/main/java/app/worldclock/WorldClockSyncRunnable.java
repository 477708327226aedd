/*
 * Does background work picked by an action string. For the zone-picker load-completed action it
 * loads the city list, cached or fresh, and saves it. For the sync-data action it refreshes the
 * medium, small and world-clock widgets, then issues an update on the locations table. Any other
 * action is only logged, and world-clock widgets are skipped when their ID query fails.
 */
package app.worldclock;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.OperationCanceledException;

import com.android.alarmclock.AlarmWidgetUtils;
import com.android.alarmclock.WorldClockAppWidgetProvider;
import com.android.alarmclock.WidgetHelper;
import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.card.MediumCardAppWidgetProvider;
import com.android.deskclock.card.SmallCardAppWidgetProvider;

import app.util3.Logger2;

import java.util.ArrayList;

public final class WorldClockSyncRunnable implements Runnable {

    private Context context;

    /**
     * Chooses cached over freshly loaded cities, and matters only for the zone-picker action.
     */
    private boolean cached;

    private String action;

    public WorldClockSyncRunnable(Context context, String action, boolean isCached) {
        this.context = context;
        cached = isCached;
        this.action = action;
    }

    @Override
    public void run() {
        if ("hihonor.intent.action.ZONE_PICKER_LOAD_COMPLETED".equals(action)) {
            ArrayList<CityInfo> worldCityList;
            if (cached) {
                worldCityList = CityNameHelper.loadCachedCities(context);
            } else {
                worldCityList = CityNameHelper.loadCities(context);
            }
            Logger2.d("TimeZoneRunnable", "onHandleIntent worldCityList.size = " + worldCityList.size());
            CityNameHelper.saveCities(context, worldCityList);
        } else {
            if ("com.android.desk.syncData".equals(action)) {
                // One AppWidgetManager serves all three widget kinds. Medium and small IDs come
                // from helper lookups; world-clock IDs come from the query below.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ArrayList<Integer> widgetId = AlarmWidgetUtils.getMediumWidgetIds(context);
                for (int i = 0; i < widgetId.size(); i++) {
                    MediumCardAppWidgetProvider.updateWidget(context, appWidgetManager, widgetId.get(i));
                }
                ArrayList<Integer> widgetIdList = WidgetHelper.getSmallWidgetIds(context);
                for (int i = 0; i < widgetIdList.size(); i++) {
                    SmallCardAppWidgetProvider.updateWidget(context, appWidgetManager, widgetIdList.get(i));
                }

                // Read the world clock widget ids; null when the query fails
                ArrayList<Integer> widgetIds = new ArrayList<>(4);
                // With a null context the query is skipped and the list stays empty, so no
                // world-clock widget is updated.
                if (context != null) {
                    String[] projection = {"widget_id"};
                    ContentResolver contentResolver = context.getContentResolver();
                    Cursor cursor;
                    try {
                        cursor = contentResolver.query(WidgetColumns.WIDGETS_URI, projection, null, null, null);
                    } catch (SQLException | IllegalStateException | OperationCanceledException e) {
                        Logger2.warn("WidgetUtils", "getWidgetIDList Exception");
                        cursor = null;
                    }
                    if (cursor == null) {
                        widgetIds = null;
                    } else {
                        // The finally block closes the cursor even when reading a row throws.
                        try {
                            while (cursor.moveToNext()) {
                                // widget_id is the only projected column; its index is looked up
                                // again for each row.
                                widgetIds.add(cursor.getInt(cursor.getColumnIndex("widget_id")));
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
                if (widgetIds != null) {
                    for (int i = 0; i < widgetIds.size(); i++) {
                        WorldClockAppWidgetProvider.updateWidget(context, appWidgetManager, widgetIds.get(i));
                    }
                }

                // Uses the application instance when no context was given.
                Context resolverContext = context == null ? DeskClockApplication.getInstance() : context;

                ContentValues contentValues = new ContentValues();
                contentValues.put("city_index", "c500");
                ContentResolver resolver = resolverContext.getContentResolver();
                // Rows are matched on city_index and that same value is written back, so the
                // column's content does not change while the update still goes to the provider.
                String whereClause = "city_index=?";
                String[] selectionArgs = new String[]{"c500"};
                resolver.update(LocationColumns.CONTENT_URI, contentValues, whereClause, selectionArgs);
            } else {
                Logger2.e("TimeZoneRunnable", "onHandleIntent other action = ".concat(action));
            }
        }
    }
}
