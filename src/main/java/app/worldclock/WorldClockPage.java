package app.worldclock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.worldclock.SortCityActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import alarmclock.util.BaseClockFragment;
import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * The world clock tab (tab 1 of AlarmsMainActivity): the local time and date on top and a two-column
 * grid of the chosen cities, each with its time, its day and its offset from here. The cities are
 * the rows of the locations table, read again whenever the table changes. A swipe deletes a city,
 * a long press opens SortCityActivity (after the keyguard is dismissed), and the add button opens
 * the system zone picker.
 */
public class WorldClockPage extends BaseClockFragment {
    /**
     * The visibility the animated view (the add button) takes once the list has faded in.
     */
    static final int ANIMATION_STATE = View.VISIBLE;

    private static final String TAG = "WorldClockPage";

    private static final int TOKEN_QUERY = 20001;

    private static final int TOKEN_INSERT = 20002;

    private static final int REQUEST_SORT = 1;

    private static final int REQUEST_ADD_CITY = 2;

    private static final String[] PROJECTION = {"_id", "city_index", "timezone"};

    /**
     * A swipe delete in progress; further swipes are ignored until the deleted row is gone.
     */
    private static boolean sDeleting;

    private static final ArrayList<CityInfo> DELETED_CITIES = new ArrayList<>(1);

    /**
     * The list the adapter shows; the adapter keeps this same list and removes from it.
     */
    private ArrayList<CityInfo> cities = new ArrayList<>();

    private final ArrayList<String> cityIndexList = new ArrayList<>();

    private final Handler tickHandler = new Handler(Looper.getMainLooper());

    private HwRecyclerView recyclerView;

    private WorldClockAdapter adapter;

    private TextView timeDisplay;

    private TextView dateDisplay;

    private View addButton;

    private Cursor cursor;

    private ClockTickRunnable tickRunnable;

    private WorldClockQueryHandler queryHandler;

    private WorldClockObserver observer;

    private WorldClockDateReceiver dateReceiver;

    private ViewTreeObserver preDrawObserver;

    private WorldClockClockHelper clockHelper;

    private boolean listShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryHandler = new WorldClockQueryHandler(this, getActivity().getContentResolver());
        observer = new WorldClockObserver(new WeakReference<>(this));
        dateReceiver = new WorldClockDateReceiver(new WeakReference<>(this));
        tickRunnable = new ClockTickRunnable(new WeakReference<>(this));
        clockHelper = new WorldClockClockHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.world_clock_page, container, false);
        timeDisplay = root.findViewById(R.id.time_show);
        dateDisplay = root.findViewById(R.id.world_clock_date);
        addButton = root.findViewById(R.id.float_add);
        recyclerView = root.findViewById(R.id.world_clock_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new WorldClockSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorldClockAdapter(new WeakReference<>(this), cities, recyclerView);
        recyclerView.setAdapter(adapter);
        // The footer keeps the last row clear of the add button.
        adapter.addFooterView(inflater.inflate(R.layout.list_footer_view, recyclerView, false));
        // The add button shows once the list has faded in.
        addButton.setVisibility(View.INVISIBLE);
        addButton.setOnClickListener(view -> startAddCity());
        listShown = false;
        // A delete left unfinished by an earlier view must not block swipes on this one.
        setDeleting(false);
        DELETED_CITIES.clear();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        activity.getContentResolver().registerContentObserver(LocationColumns.CONTENT_URI, true, observer);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        activity.registerReceiver(dateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        refreshCities(this);
        tickHandler.post(tickRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.startClocks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopClocks();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        activity.getContentResolver().unregisterContentObserver(observer);
        activity.unregisterReceiver(dateReceiver);
        tickHandler.removeCallbacks(tickRunnable);
        queryHandler.cancelOperation(TOKEN_QUERY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            WorldClockAdapter.releaseClocks(adapter);
        }
        setCursor(this, null);
        adapter = null;
        recyclerView = null;
        timeDisplay = null;
        dateDisplay = null;
        addButton = null;
        preDrawObserver = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SORT) {
            refreshCities(this);
            return;
        }
        if (requestCode != REQUEST_ADD_CITY || resultCode != Activity.RESULT_OK) {
            return;
        }
        Bundle extras = DeskUtils.getIntentExtras(data);
        if (extras == null) {
            return;
        }
        String name = CityNameHelper.formatCityName(DeskUtils.getStringOrEmpty(extras, "name"));
        String timeZone = DeskUtils.getStringOrEmpty(extras, "id");
        String cityIndex = DeskUtils.getStringOrEmpty(extras, "unique_id");
        if (TextUtils.isEmpty(cityIndex)) {
            cityIndex = timeZone;
        }
        // A city already in the list is not added twice.
        if (TextUtils.isEmpty(cityIndex) || TextUtils.isEmpty(timeZone) || cityIndexList.contains(cityIndex)) {
            Logger2.d(TAG, "onActivityResult -> city not added: " + cityIndex);
            return;
        }
        // The name is kept before the row is written, so the refreshed list finds it.
        HashMap<String, String> names = new HashMap<>(1);
        names.put(cityIndex, name);
        CityNameHelper.saveCityNames(getContext(), names);
        ContentValues values = new ContentValues(2);
        values.put("city_index", cityIndex);
        values.put("timezone", timeZone);
        cityIndexList.add(cityIndex);
        queryHandler.startInsert(TOKEN_INSERT, null, LocationColumns.CONTENT_URI, values);
    }

    private void startAddCity() {
        Bundle args = new Bundle();
        args.putInt("request_type", 2);
        args.putString("request_description", "HWDESKCLOCK_ADD_CITY");
        try {
            startActivityForResult(CityNameHelper.newCitySelectionIntent(args, false), REQUEST_ADD_CITY);
        } catch (ActivityNotFoundException e) {
            Logger2.e(TAG, "startAddCity -> no zone picker");
        }
    }

    /**
     * The first load fades the list in; the add button appears when that ends.
     */
    private void showList() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300L);
        animation.setAnimationListener(new WorldClockAnimationListener(this));
        recyclerView.startAnimation(animation);
    }

    /**
     * Removes the swiped-away cities from the shown list with the list's remove animation. True
     * when the list then holds the loaded cities, so it needs no rebinding.
     */
    private boolean removeDeletedCities(List<String> loadedIndexes) {
        WorldClockDeleteCallback callback = new WorldClockDeleteCallback(this);
        for (CityInfo city : new ArrayList<>(DELETED_CITIES)) {
            int position = callback.getItemPosition(city);
            if (position >= 0) {
                callback.remove(city);
                adapter.notifyItemRemoved(position);
            }
        }
        DELETED_CITIES.clear();
        callback.notifyResult(true);
        if (cities.size() != loadedIndexes.size()) {
            return false;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (!TextUtils.equals(cities.get(i).getCityIndex(), loadedIndexes.get(i))) {
                return false;
            }
        }
        return true;
    }

    static View getAnimatedView(WorldClockPage page) {
        return page.addButton;
    }

    static Handler getTickHandler(WorldClockPage page) {
        return page.tickHandler;
    }

    static TextView getTimeDisplay(WorldClockPage page) {
        return page.timeDisplay;
    }

    /**
     * Shows the local time to the second, and the local date under it.
     */
    static void updateTimeDisplay(WorldClockPage page, TextView display) {
        Context context = page.getContext();
        if (context == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                DateFormat.is24HourFormat(context) ? "Hms" : "hmsa");
        display.setText(DateFormat.format(pattern, now));
        if (page.dateDisplay != null) {
            page.dateDisplay.setText(DateUtils.formatDateTime(context, now.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));
        }
    }

    /**
     * The date, the time or the zone changed: the header and every row's day and offset are
     * drawn again.
     */
    static void onDateChanged(WorldClockPage page) {
        if (page.timeDisplay != null) {
            updateTimeDisplay(page, page.timeDisplay);
        }
        if (page.adapter != null) {
            page.adapter.notifyDataSetChanged();
        }
    }

    static WorldClockAdapter getAdapter(WorldClockPage page) {
        return page.adapter;
    }

    static void setDeleting(boolean deleting) {
        sDeleting = deleting;
    }

    static boolean isDeleting() {
        return sDeleting;
    }

    static List<CityInfo> getDeletedCities() {
        return DELETED_CITIES;
    }

    static HwRecyclerView getRecyclerView(WorldClockPage page) {
        return page.recyclerView;
    }

    static List<String> getCityIndexList(WorldClockPage page) {
        return page.cityIndexList;
    }

    /**
     * A long press on a city opens the sorting screen; over the keyguard, only once it is
     * dismissed.
     */
    static boolean onItemLongClick(WorldClockPage page) {
        if (page == null || page.getActivity() == null) {
            return false;
        }
        Activity activity = page.getActivity();
        KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
        if (keyguardManager != null && keyguardManager.isKeyguardLocked() && activity instanceof AlarmsMainActivity) {
            keyguardManager.requestDismissKeyguard(activity, new WorldClockDismissCallback(page, activity));
            return true;
        }
        page.startActivityForResult(new Intent(activity, SortCityActivity.class), REQUEST_SORT);
        return true;
    }

    /**
     * Reads the cities again, in the order they were added or sorted.
     */
    static void refreshCities(WorldClockPage page) {
        if (page.queryHandler == null) {
            return;
        }
        page.queryHandler.cancelOperation(TOKEN_QUERY);
        page.queryHandler.startQuery(TOKEN_QUERY, null, LocationColumns.CONTENT_URI, PROJECTION, null, null,
                "_id ASC");
    }

    static ViewTreeObserver getPreDrawObserver(WorldClockPage page) {
        // A listener added before the list was attached has moved on to the window's observer.
        return page.recyclerView != null ? page.recyclerView.getViewTreeObserver() : page.preDrawObserver;
    }

    static WorldClockClockHelper getClockHelper(WorldClockPage page) {
        return page.clockHelper;
    }

    /**
     * Keeps the cursor of the last load, closing the one before it.
     */
    static void setCursor(WorldClockPage page, Cursor cursor) {
        if (page.cursor != null && page.cursor != cursor && !page.cursor.isClosed()) {
            page.cursor.close();
        }
        page.cursor = cursor;
    }

    static Cursor getCursor(WorldClockPage page) {
        return page.cursor;
    }

    /**
     * Shows the loaded cities. After a swipe delete the deleted row is animated away instead of
     * the whole list being redrawn.
     */
    static void onCitiesLoaded(WorldClockPage page, Cursor cursor, Activity activity, int count) {
        ArrayList<CityInfo> loaded = new ArrayList<>(count);
        ArrayList<String> indexes = new ArrayList<>(count);
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            CityInfo city = new CityInfo(activity, cursor);
            loaded.add(city);
            indexes.add(city.getCityIndex());
        }
        page.cityIndexList.clear();
        page.cityIndexList.addAll(indexes);
        if (page.adapter == null || page.recyclerView == null) {
            return;
        }
        if (!(isDeleting() && page.removeDeletedCities(indexes))) {
            page.cities = loaded;
            page.adapter.updateData(loaded);
        }
        if (!page.listShown) {
            page.listShown = true;
            page.showList();
        }
        page.preDrawObserver = page.recyclerView.getViewTreeObserver();
        page.preDrawObserver.addOnPreDrawListener(new WorldClockPreDrawListener(new WeakReference<>(page)));
    }
}
