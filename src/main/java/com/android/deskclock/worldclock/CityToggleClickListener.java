/*
 * Handles a tap on a row's remove button in the city sorting list. It adds the tapped city to the
 * activity's deleted list and drops it from the city list. The adapter is then refreshed with a
 * single-row removal when SolneViaUtils.isMagicSdkOk is set, and with a full refresh otherwise.
 */
package com.android.deskclock.worldclock;

import android.view.View;

import app.worldclock.CityInfo;
import app.solnevia.SolneViaUtils;
import app.util3.AlarmReporter;

import java.util.List;

final class CityToggleClickListener implements View.OnClickListener {
    final LocaleDragAdapter adapter;
    final CityViewHolder holder;

    CityToggleClickListener(LocaleDragAdapter adapter, CityViewHolder cityViewHolder) {
        super();
        this.adapter = adapter;
        this.holder = cityViewHolder;
    }

    @Override
    public final void onClick(View v) {
        LocaleDragAdapter adapter = this.adapter;
        List cities = SortCityActivity.getCityList(adapter.activity);
        int position = this.holder.getAdapterPosition();
        // A negative position means the holder is not bound to a row, so the tap is ignored before
        // get(position) could throw.
        if (position < 0) {
            return;
        }
        CityInfo cityInfo = (CityInfo) cities.get(position);
        SortCityActivity activity = adapter.activity;
        SortCityActivity.getDeletedCityList(activity).add(cityInfo);

        AlarmReporter.reportEmpty(73, activity);
        if(SolneViaUtils.isMagicSdkOk) {
            int removedPosition = this.holder.getAdapterPosition();
            if(SortCityActivity.getCityList(activity) != null && SortCityActivity.getCityList(activity).contains(cityInfo)) {
                SortCityActivity.getCityList(activity).remove(cityInfo);
                adapter.notifyItemRemoved(removedPosition);
            }
        }
        else {
            if(SortCityActivity.getCityList(activity).contains(cityInfo)) {
                SortCityActivity.getCityList(activity).remove(cityInfo);
            }

            adapter.notifyDataSetChanged();
        }
    }
}
