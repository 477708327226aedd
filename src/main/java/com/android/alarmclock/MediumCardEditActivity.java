/*
 * Lets the user change the four cities shown on one medium world-clock widget. onCreate locks the
 * orientation and styles the window. It then loads the saved WidgetCityConfig for the widget id,
 * or first saves four default cities and their names. It builds a four-entry CityInfo list and
 * gives that same list to a draggable RecyclerView adapter. When a city picker returns,
 * onActivityResult treats the request code as the list slot, replaces that entry, saves all four
 * slots again and refreshes both the widget and the list. The activity finishes on any
 * configuration change and in onStop, so it never resumes after the user leaves it.
 */
package com.android.alarmclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.card.MediumCardAppWidgetProvider;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.ArrayList;
import java.util.HashMap;

import app.util3.CurvedScreenUtils;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.worldclock.CityInfo;
import app.worldclock.CityNameHelper;

public class MediumCardEditActivity extends Activity {

    /**
     * Base slot of the city list; the four cities sit at DEFAULT_INDEX through DEFAULT_INDEX + 3,
     * in widget order.
     */
    public static final int DEFAULT_INDEX = 0;

    private View editCardTop;

    private View editCard;

    private RecyclerView recyclerView;

    /**
     * Raw list of CityInfo, shared by reference with cityAdapter, so replacing an entry here
     * changes what the adapter shows. It is set to null in onDestroy.
     */
    ArrayList cities = new ArrayList();

    private LocaleDragAdapter cityAdapter;

    /**
     * Comes from the launching intent and is -1 when the extra is absent; it keys both the stored
     * config and the widget refresh.
     */
    private int appWidgetId;

    private HwColumnLinearLayout columnLayout;

    /**
     * Static package-level accessor for the private column layout.
     */
    static HwColumnLinearLayout getColumnLayout(MediumCardEditActivity activity) {
        return activity.columnLayout;
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen underneath; only the exit animation plays.
        overridePendingTransition(0, R.anim.activity_editcity_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the list, stored names and config unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = DeskUtils.getIntentExtras(data);
        String name = DeskUtils.getStringOrEmpty(bundle, "name");
        String uniqueId = DeskUtils.getStringOrEmpty(bundle, "unique_id");
        Logger2.d("MediumCardEditActivity", " changed city is : " + uniqueId);

        name = CityNameHelper.formatCityName(name);
        // Drops the stored name of the city being replaced before the new one is saved.
        // requestCode must be a slot from 0 to 3, or get throws.
        CityNameHelper.removeCityNames(this, ((CityInfo) cities.get(requestCode)).getCityIndex());

        HashMap<String, String> cityToName = new HashMap<>(1);
        cityToName.put(uniqueId, name);
        CityNameHelper.saveCityNames(this, cityToName);
        String timeZone = DeskUtils.getStringOrEmpty(bundle, "id");
        // The picker's "id" extra is used as the time zone and "unique_id" as the city index key.
        CityInfo changeCity = new CityInfo(uniqueId,timeZone,name);
        // Remove and then add at the same index keeps the list at four entries, with the other
        // slots in their places.
        cities.remove(requestCode);
        cities.add(requestCode, changeCity);

        // Reads all four slots to rebuild the full config, because the store saves the whole set
        // for this widget and not one slot.
        String timeZone0 = ((CityInfo) cities.get(DEFAULT_INDEX)).getTimeZone();
        String timeZone1 = ((CityInfo) cities.get(DEFAULT_INDEX + 1)).getTimeZone();
        String timeZone2 = ((CityInfo) cities.get(DEFAULT_INDEX + 2)).getTimeZone();
        String timeZone3 = ((CityInfo) cities.get(DEFAULT_INDEX + 3)).getTimeZone();
        String cityIndex0 = ((CityInfo) cities.get(DEFAULT_INDEX)).getCityIndex();
        String cityIndex1 = ((CityInfo) cities.get(DEFAULT_INDEX + 1)).getCityIndex();
        String cityIndex2 = ((CityInfo) cities.get(DEFAULT_INDEX + 2)).getCityIndex();
        String cityIndex3 = ((CityInfo) cities.get(DEFAULT_INDEX + 3)).getCityIndex();

        WidgetCityConfig config = new WidgetCityConfig(appWidgetId,
                timeZone0, timeZone1, timeZone2, timeZone3,
                cityIndex0, cityIndex1,cityIndex2, cityIndex3);
        WidgetConfigStore.saveConfig(DeskClockApplication.getInstance(), config);

        // The widget is redrawn from the config saved just above, so the save must come first.
        MediumCardAppWidgetProvider.updateWidget(DeskClockApplication.getInstance(), AppWidgetManager.getInstance(DeskClockApplication.getInstance()), appWidgetId);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Finishes instead of relaying out, so the card is never shown in a rotated or resized
        // state.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.d("MediumCardEditActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium_card_edit);
        // Lock the orientation to the current display rotation.
        Display defaultDisplay = getSystemService(WindowManager.class).getDefaultDisplay();
        int rotation = defaultDisplay.getRotation();
        // Surface.ROTATION_90 (1) maps to SCREEN_ORIENTATION_LANDSCAPE (0), ROTATION_270 (3) to
        // REVERSE_LANDSCAPE (8), ROTATION_0 to PORTRAIT (1) and ROTATION_180 to REVERSE_PORTRAIT
        // (9). For example, a phone held at 270 degrees stays reverse-landscape.
        if (rotation == 1 || rotation == 3) {
            setRequestedOrientation(rotation == 1 ? 0 : 8);
        } else {
            setRequestedOrientation(rotation == 0 ? 1 : 9);
        }
        columnLayout = findViewById(R.id.column);
        editCard = findViewById(R.id.edit_medium_card);
        editCardTop = findViewById(R.id.edit_medium_card_top);
        // 204 of 255 is about 80% opacity for the header background.
        editCardTop.getBackground().setAlpha(204);
        // A click on the full-screen root closes the screen. The card and its header get
        // TouchBlocker listeners instead.
        findViewById(R.id.edit_medium_activity).setOnClickListener(new FinishOnClickListener(this));
        editCardTop.setOnTouchListener(new TouchBlocker());
        editCard.setOnTouchListener(new TouchBlocker());
        ImageView iconImageView = findViewById(R.id.img_icon);
        PackageManager packageManager = this.getPackageManager();
        if (packageManager != null) {
            try {
                // If the package lookup fails, the error is logged and the image view keeps what
                // the layout gave it.
                Drawable appIcon = packageManager.getApplicationInfo(this.getPackageName(), 0).loadIcon(packageManager);
                iconImageView.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.error("MediumCardEditActivity","initView catch PackageManager.NameNotFoundException");
            }
        }
        // 256 is FLAG_LAYOUT_IN_SCREEN and 512 is FLAG_LAYOUT_NO_LIMITS, which let the content
        // extend under the system bars.
        getWindow().addFlags(256);
        getWindow().addFlags(512);
        Window window = getWindow();
        SystemPropertiesEx.getBoolean("msc.config.tint", false);
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which is needed for the
        // transparent status bar color set next to take effect.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        DeskClockApplication.addActivity(this);
        Intent intent = getIntent();
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        WidgetCityConfig config = WidgetConfigStore.loadConfig(appWidgetId, getApplicationContext());
        // This widget id has no saved config yet. The four defaults are saved, and their display
        // names are stored both as defaults and as current names. The keys are the zone, city and
        // country joined by underscores.
        if (config == null) {
            // No saved configuration yet: start with four default cities.
            config = new WidgetCityConfig(appWidgetId,
                    "Asia/Shanghai", "Europe/London","Europe/Paris", "America/New_York",
                    "Asia/Shanghai_Beijing_China", "Europe/London_London_United Kingdom", "Europe/Paris_Paris_France", "America/New_York_New York_United States");
            WidgetConfigStore.saveConfig(DeskClockApplication.getInstance(), config);

            HashMap<String, String> cityToName = new HashMap<>(4);
            cityToName.put(config.getFirstCityIndex(), "Beijing");
            cityToName.put(config.getSecondCityIndex(), "London");
            cityToName.put(config.getThirdCityIndex(), "Paris");
            cityToName.put(config.getFourthCityIndex(), "New York");
            CityNameHelper.saveDefaultCityNames(this, cityToName);
            CityNameHelper.saveCityNames(this, cityToName);
        }

        // Rebuilt with exactly four entries in slot order. Each display name is looked up through
        // the widget provider by city index.
        cities = new ArrayList(4);
        cities.add(DEFAULT_INDEX, new CityInfo(config.getFirstCityIndex(), config.getFirstTimeZone(),
                MediumCardAppWidgetProvider.getCityName(getApplicationContext(), config.getFirstCityIndex())));
        cities.add(DEFAULT_INDEX + 1, new CityInfo(config.getSecondCityIndex(), config.getSecondTimeZone(),
                MediumCardAppWidgetProvider.getCityName(getApplicationContext(), config.getSecondCityIndex())));
        cities.add(DEFAULT_INDEX + 2, new CityInfo(config.getThirdCityIndex(), config.getThirdTimeZone(),
                MediumCardAppWidgetProvider.getCityName(getApplicationContext(), config.getThirdCityIndex())));
        cities.add(DEFAULT_INDEX + 3, new CityInfo(config.getFourthCityIndex(), config.getFourthTimeZone(),
                MediumCardAppWidgetProvider.getCityName(getApplicationContext(), config.getFourthCityIndex())));
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list object and the widget id.
        cityAdapter = new LocaleDragAdapter(this, cities, appWidgetId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.attachTo(recyclerView);
        Drawable divideLine = getApplicationContext().getDrawable(R.drawable.divider_magic_edit_card);
        DividerItemDecoration decoration = new DividerItemDecoration(divideLine);
        recyclerView.addItemDecoration(decoration);
        CurvedScreenUtils.installInsetsListener(getWindow(), new LayoutMarginListener(this));
        // The same LayoutParams object is applied to both the card and its header, so they always
        // share width and margins. The cast needs the card's parent to be a LinearLayout.
        if (columnLayout != null && editCard != null && editCardTop != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editCard.getLayoutParams();
            // Foldables opened flat and tablets get a fixed width suggested by the column system.
            // Other devices keep their width and take start and end margins from a three-argument
            // column system.
            if (DeskUtils.isFoldableDeviceFull() || DeskUtils.isTabletCharacteristic()) {
                HwColumnSystem column = new HwColumnSystem(this);
                int columnWidth = HwColumnSystem.getSuggestWidth(this, 12);
                layoutParams.width = columnWidth;
                editCard.setLayoutParams(layoutParams);
                editCardTop.setLayoutParams(layoutParams);
            } else {
                HwColumnSystem column = new HwColumnSystem(getApplicationContext(), 3);
                int margin = column.getMargin();
                Logger2.d("MediumCardEditActivity", " CARD_TYPE margin is " + margin);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                editCard.setLayoutParams(layoutParams);
                editCardTop.setLayoutParams(layoutParams);
            }
        }
        DeskUtils.setDisplaySideMode(this);
    }

    @Override
    protected void onDestroy() {
        Logger2.info("MediumCardEditActivity", "onDestroy");
        // Empties and drops the list that the adapter also holds.
        if (cities != null) {
            cities.clear();
        }
        cities = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.info("MediumCardEditActivity", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.info("MediumCardEditActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.info("MediumCardEditActivity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.info("MediumCardEditActivity", "onStart");
    }

    @Override
    protected void onStop() {
        Logger2.info("MediumCardEditActivity", "onStop");
        super.onStop();
        // Leaving the screen, for example by pressing Home, finishes the activity, so it is
        // rebuilt from the stored config on the next launch.
        finish();
    }
}
