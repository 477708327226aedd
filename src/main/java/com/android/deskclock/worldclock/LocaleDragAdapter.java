/*
 * Backs the city sorting list: each bind fills a LocaleDragCellCity with a city name and attaches
 * a fresh remove listener. Drag gestures reach moveItem, which reorders the list by adjacent
 * swaps, speaks each step for accessibility and tells the RecyclerView the row moved. getItemCount
 * reads the size through SortCityActivity.getCityList, while binding and moving use the list
 * passed to the constructor.
 */
package com.android.deskclock.worldclock;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import app.worldclock.CityInfo;
import helpers.AlarmPreparer;

import java.util.ArrayList;
import java.util.Collections;

final class LocaleDragAdapter extends HnAbsCardAdapter {
    /**
     * List handed in by the activity; moveItem reorders it in place and onBindViewHolder reads
     * names from it.
     */
    private final ArrayList cities;
    /**
     * Cell of the most recently bound holder, overwritten on every bind.
     */
    private LocaleDragCellCity cell;
    private final SortCityActivity context;
    final SortCityActivity activity;

    public LocaleDragAdapter(SortCityActivity activity, SortCityActivity sortCityActivity, ArrayList cityList) {
        super();
        this.activity = activity;
        this.cities = cityList;
        this.context = sortCityActivity;
    }

    final boolean moveItem(int start, int end) {
        // A holder with no position reports -1, which falls through to the error log and a false
        // return, so no move happens.
        if(start >= 0 && end >= 0) {
            ArrayList cityInfo = this.cities;
            SortCityActivity sortActivity = this.context;
            // Moving down shifts the dragged city one slot per swap: for start 1 and end 3,
            // swap(1,2) then swap(2,3) leaves it at 3 and moves the former rows 2 and 3 to 1 and
            // 2. Index i holds the dragged city at each step, so its name is announced once per
            // step.
            if(start < end) {
                for(int i = start; i < end; ++i) {
                    String cityName = ((CityInfo)cityInfo.get(i)).getCityName();
                    if(sortActivity != null) {
                        Object service = sortActivity.getSystemService("accessibility");
                        // Cuts off any speech in progress so each announcement is not queued
                        // behind the previous one.
                        if(service instanceof AccessibilityManager && ((AccessibilityManager)service).isEnabled()) {
                            ((AccessibilityManager)service).interrupt();
                        }
                    }

                    AlarmPreparer.announce(sortActivity, sortActivity.getResources().getString(R.string.sort_city_down_description, new Object[]{cityName}));
                    Collections.swap(cityInfo, i, i + 1);
                }

                // One notifyItemMoved covers the whole span because the swaps amount to a single
                // move from start to end.
                this.notifyItemMoved(start, end);
                return true;
            }

            // Moving up mirrors the loop above toward lower indices. When start equals end neither
            // loop runs, but the call still notifies and returns true.
            for(int i = start; i > end; --i) {
                String cityName = ((CityInfo)cityInfo.get(i)).getCityName();
                if(sortActivity != null) {
                    Object service = sortActivity.getSystemService("accessibility");
                    if(service instanceof AccessibilityManager && ((AccessibilityManager)service).isEnabled()) {
                        ((AccessibilityManager)service).interrupt();
                    }
                }

                AlarmPreparer.announce(sortActivity, sortActivity.getResources().getString(R.string.sort_city_up_description, new Object[]{cityName}));
                Collections.swap(cityInfo, i, i - 1);
            }

            this.notifyItemMoved(start, end);
            return true;
        }

        Log.e("LocaleDragAndDropAdapter", ("Negative position in onItemMove " + start + " -> " + end));
        return false;
    }

    @Override
    public final int getDividerPaddingEnd(int groupPosition) {
        return 0;
    }

    @Override
    public final int getDividerPaddingStart(int groupPosition) {
        return 0;
    }

    @Override
    public final int getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getItemCount() {
        // A null list from the activity counts as empty, so the RecyclerView shows no rows.
        int count = SortCityActivity.getCityList(this.activity) != null ? SortCityActivity.getCityList(this.activity).size() : 0;
        return count;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder)viewHolder;
        Object[] formatArgs = {((CityInfo)this.cities.get(position)).getCityName()};
        this.cell = cityViewHolder.getCell();
        this.cell.setCityName(((String)formatArgs[0]));
        // A new listener is made on each bind. It reads the holder's adapter position at click
        // time, so it stays correct after rows move.
        this.cell.getRemoveCityButton().setOnClickListener(new CityToggleClickListener(this, cityViewHolder));
        String description = this.context.getResources().getString(R.string.sort_city_content_description, formatArgs);
        cityViewHolder.getCell().setContentDescription(description);
        // Passes the holder's current adapter position, not the position argument, to the base
        // card adapter.
        super.onBindViewHolder(cityViewHolder, cityViewHolder.getAdapterPosition());
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LocaleDragCellCity cityCell = (LocaleDragCellCity)LayoutInflater.from(this.context).inflate(R.layout.sort_list, viewGroup, false);
        return new CityViewHolder(cityCell);
    }
}
