package com.android.deskclock.worldclock;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper;

import java.util.ArrayList;

import app.worldclock.CityInfo;
import app.worldclock.CityNameHelper;
import app.worldclock.LocationColumns;
import app.util3.Logger2;

/**
 * Reorders and removes the world clock cities. Cities are dragged into place or removed with their
 * remove button; the end icon of the toolbar writes the new list to the locations table (in the new
 * order, without the removed cities, whose names are dropped) and returns RESULT_OK, while the start
 * icon or back leaves everything as it was.
 */
public class SortCityActivity extends Activity {
    private static final String TAG = "SortCityActivity";

    private ArrayList<CityInfo> cityList;

    private final ArrayList<CityInfo> deletedCityList = new ArrayList<>();

    private View contentView;

    private View listContainer;

    private LocaleDragAdapter cityAdapter;

    private SortCityDataReceiver dataReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_city_activity);
        HwToolbar toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        ActionBarEx.setStartIcon(getActionBar(), toolbar, true, null, view -> finish());
        ActionBarEx.setEndIcon(getActionBar(), toolbar, true, null, view -> saveCities());

        contentView = findViewById(R.id.sort_city_content);
        listContainer = findViewById(R.id.sort_city_list_container);
        RecyclerView recyclerView = findViewById(R.id.sort_city_list);
        cityList = CityNameHelper.loadCachedCities(this);
        cityAdapter = new LocaleDragAdapter(this, this, cityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cityAdapter);
        new HnItemTouchHelper(new SortCityTouchCallback(cityAdapter)).attachToRecyclerView(recyclerView);
        recyclerView.setOnApplyWindowInsetsListener(new SortCityInsetsListener(this));

        HnBlurBasePattern blurPattern = findViewById(R.id.hn_blur_pattern);
        if (blurPattern != null) {
            blurPattern.setBlurCallBack(new SortCityBlurCallback(this, contentView.getBackground()));
            blurPattern.setBottomInsetsHeightCallback(new SortCityInsetsCallback(this));
        }

        // A data sync may change the stored names; the rows are bound again.
        dataReceiver = new SortCityDataReceiver(this);
        registerReceiver(dataReceiver, new IntentFilter("com.android.desk.syncData"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(dataReceiver);
        super.onDestroy();
    }

    /**
     * Rewrites the locations table in the list's order: rows are read back by _id, so the table is
     * emptied and the cities inserted again.
     */
    private void saveCities() {
        ContentResolver resolver = getContentResolver();
        ContentValues[] rows = new ContentValues[cityList.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues(2);
            rows[i].put("city_index", cityList.get(i).getCityIndex());
            rows[i].put("timezone", cityList.get(i).getTimeZone());
        }
        resolver.delete(LocationColumns.CONTENT_URI, null, null);
        resolver.bulkInsert(LocationColumns.CONTENT_URI, rows);
        String[] removed = new String[deletedCityList.size()];
        for (int i = 0; i < removed.length; i++) {
            removed[i] = deletedCityList.get(i).getCityIndex();
        }
        CityNameHelper.removeCityNames(this, removed);
        Logger2.d(TAG, "saveCities -> " + rows.length + " cities, " + removed.length + " removed");
        setResult(RESULT_OK);
        finish();
    }

    static ArrayList<CityInfo> getCityList(SortCityActivity activity) {
        return activity.cityList;
    }

    static ArrayList<CityInfo> getDeletedCityList(SortCityActivity activity) {
        return activity.deletedCityList;
    }

    static View getContentView(SortCityActivity activity) {
        return activity.contentView;
    }

    static View getListContainer(SortCityActivity activity) {
        return activity.listContainer;
    }

    static LocaleDragAdapter getCityAdapter(SortCityActivity activity) {
        return activity.cityAdapter;
    }
}
