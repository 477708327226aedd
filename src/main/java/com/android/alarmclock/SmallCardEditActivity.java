package com.android.alarmclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.card.MediumCardAppWidgetProvider;
import com.android.deskclock.card.SmallCardAppWidgetProvider;
import com.hihonor.deskclock.R;

import java.util.HashMap;

import app.util3.CurvedScreenUtils;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.worldclock.CityNameHelper;

/**
 * Edits the city of one small card widget, like MediumCardEditActivity does for the medium card.
 * Tapping the city opens the city picker (request code 0); the picked city is stored for the card
 * and the card is redrawn. A tap outside the card closes the screen.
 */
public class SmallCardEditActivity extends Activity {
    /**
     * 1 while an edit screen is in the foreground, 0 otherwise.
     */
    static int sState;

    private View cardContainer;

    private TextView cityLabel;

    private int appWidgetId;

    /**
     * The city index shown now; null while the card has none stored.
     */
    private String cityIndex;

    static View getCardContainer(SmallCardEditActivity activity) {
        return activity.cardContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.d("SmallCardEditActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_card_edit);
        cardContainer = findViewById(R.id.edit_small_card);
        cityLabel = findViewById(R.id.small_card_city_label);
        findViewById(R.id.edit_small_activity).setOnClickListener(new SmallCardCloseListener(this));
        // The card swallows its touches, so only taps outside it close the screen.
        cardContainer.setOnTouchListener(new AlarmClockTouchListener(0));
        findViewById(R.id.small_card_city).setOnClickListener(new ReplaceCityClickListener(this));
        getWindow().setStatusBarColor(0);
        DeskClockApplication.addActivity(this);
        // -1 equals AppWidgetManager.INVALID_APPWIDGET_ID when the extra is absent.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        WidgetConfig config = WidgetConfigStore.loadSmallConfig(appWidgetId, getApplicationContext());
        cityIndex = config == null ? null : config.getFirstIndex();
        cityLabel.setText(MediumCardAppWidgetProvider.getCityName(getApplicationContext(), cityIndex));
        CurvedScreenUtils.installInsetsListener(getWindow(), new SmallCardMarginListener(this));
        DeskUtils.setDisplaySideMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the card as it is.
        if (requestCode != 0 || resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = DeskUtils.getIntentExtras(data);
        String name = CityNameHelper.formatCityName(DeskUtils.getStringOrEmpty(bundle, "name"));
        String uniqueId = DeskUtils.getStringOrEmpty(bundle, "unique_id");
        String timeZone = DeskUtils.getStringOrEmpty(bundle, "id");
        Logger2.d("SmallCardEditActivity", " changed city is : " + uniqueId);
        if (!TextUtils.isEmpty(cityIndex)) {
            CityNameHelper.removeCityNames(this, cityIndex);
        }
        HashMap<String, String> cityToName = new HashMap<>(1);
        cityToName.put(uniqueId, name);
        CityNameHelper.saveCityNames(this, cityToName);
        cityIndex = uniqueId;
        WidgetConfigStore.saveConfig(DeskClockApplication.getInstance(),
                new WidgetConfig(appWidgetId, timeZone, uniqueId));
        SmallCardAppWidgetProvider.updateWidget(DeskClockApplication.getInstance(),
                AppWidgetManager.getInstance(DeskClockApplication.getInstance()), appWidgetId);
        cityLabel.setText(name);
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation must be set right after finish to take effect.
        overridePendingTransition(0, R.anim.activity_editcity_out);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Any configuration change closes the editor instead of rebuilding it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sState = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sState = 0;
    }
}
