/*
 * Configures a lock screen widget by launching city selection at creation, then saving the picked
 * city and time zone for the widget id in onActivityResult. The activity always finishes after the
 * result comes back, and it reports RESULT_OK to the host only when a city was chosen.
 */
package com.android.deskclock.worldclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import app.worldclock.CityNameHelper;
import app.util3.DeskUtils;
import app.util3.Logger2;

public class WidgetConfigureActivity extends Activity {
    /**
     * Taken from the launching intent in onCreate; it is read again when the result arrives, so
     * the saved key and the reply match the widget that asked.
     */
    private int appWidgetId;

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bundle extras = DeskUtils.getIntentExtras(data);
            // With no extras there is no city to save, so the activity ends without setting a
            // result.
            if (extras == null) {
                finish();
                return;
            }

            // Missing name or id become empty strings instead of null.
            String cityName = DeskUtils.getStringOrEmpty(extras, "name");
            String timeZoneName = DeskUtils.getStringOrEmpty(extras, "id");
            cityName = CityNameHelper.formatCityName(cityName);
            Logger2.debug("WidgetConfigureActivity", "onActivityResult cityName："
                    + cityName + "timeZone:" + timeZoneName);
            int widgetId = appWidgetId;
            // Stores JSON such as {"city":"...","timezone":"..."} under a per-widget key, for
            // example widget 42 gives lock_screen_widget_42.
            SharedPreferences preferences = DeskUtils.getMigratedPreferences(this, "widget");
            try {
                JSONObject config = new JSONObject();
                config.put("city", cityName);
                config.put("timezone", timeZoneName);
                String key = "lock_screen_widget_" + widgetId;
                preferences.edit().putString(key, config.toString()).apply();
            } catch (JSONException e) {
                Logger2.error("locald_digit", "saveWidgetConfig failed: " + e.getMessage());
            }
            // The host expects the widget id back under appWidgetId, the same string as
            // AppWidgetManager.EXTRA_APPWIDGET_ID.
            Intent resultValue = new Intent();
            resultValue.putExtra("appWidgetId", appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else {
            Logger2.error("WidgetConfigureActivity",
                    "onActivityResult requestCode is not RESULT_OK");
        }

        finish();
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = new Bundle();
        args.putInt("request_type", 2);
        args.putString("request_description", "HWDESKCLOCK_ADD_CITY");
        // Request code 1001 is not checked in onActivityResult; any result that comes back is
        // handled the same way.
        CityNameHelper.startCitySelection(this, 1001, args, true);

        // INVALID_APPWIDGET_ID is used when the launching intent carries no widget id.
        appWidgetId = getIntent().getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

}
