// Stand-in for the system zone-picker screen (another app) opened by action hihonor.intent.action.ZONE_PICKER (not served by any registry).
package com.hihonor.android.timezone;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.TimeZoneNames;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the cities of the machine's time zones (one per canonical zone, named in the current
 * language) and returns the chosen one as "name" (the city), "id" (the zone id) and "unique_id"
 * (zone, English city and English country joined by "_", such as "Asia/Shanghai_Shanghai_China").
 * With the extra "show_when_locked" it opens over the lock screen. Back cancels.
 */
public class ZonePickerActivity extends Activity {
    private final List<String[]> zones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("show_when_locked", false)) {
            setShowWhenLocked(true);
        }
        loadZones();
        List<String> labels = new ArrayList<>(zones.size());
        for (String[] zone : zones) {
            labels.add(zone[0]);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> choose(position));
        setContentView(listView);
    }

    /**
     * Returns the zone at a list position, as the picker's result.
     */
    public void choose(int position) {
        String[] zone = zones.get(position);
        Intent result = new Intent();
        result.putExtra("name", zone[0]);
        result.putExtra("id", zone[1]);
        result.putExtra("unique_id", zone[2]);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The zones in the form {name, id, unique_id}, sorted by name.
     */
    public List<String[]> getZones() {
        return zones;
    }

    private void loadZones() {
        TimeZoneNames localNames = TimeZoneNames.getInstance(ULocale.getDefault());
        TimeZoneNames englishNames = TimeZoneNames.getInstance(ULocale.ENGLISH);
        for (String id : TimeZone.getAvailableIDs(TimeZone.SystemTimeZoneType.CANONICAL_LOCATION, null, null)) {
            String region = TimeZone.getRegion(id);
            String englishCity = englishNames.getExemplarLocationName(id);
            if (TextUtils.isEmpty(englishCity) || TextUtils.isEmpty(region) || "001".equals(region)) {
                continue;
            }
            String city = localNames.getExemplarLocationName(id);
            String country = new Locale("", region).getDisplayCountry(Locale.ENGLISH);
            zones.add(new String[]{TextUtils.isEmpty(city) ? englishCity : city, id,
                    id + "_" + englishCity + "_" + country});
        }
        Collator collator = Collator.getInstance();
        Collections.sort(zones, (first, second) -> collator.compare(first[0], second[0]));
    }
}
