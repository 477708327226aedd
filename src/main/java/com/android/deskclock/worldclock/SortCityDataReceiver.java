/*
 * Whenever this receiver gets a broadcast, it makes the sort activity's city adapter rebind its
 * rows; the intent's contents are not read.
 */
package com.android.deskclock.worldclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SortCityDataReceiver extends BroadcastReceiver {
    final SortCityActivity sortCityActivity;

    SortCityDataReceiver(SortCityActivity activity) {
        super();
        sortCityActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SortCityActivity.getCityAdapter(sortCityActivity).notifyDataSetChanged();
    }
}
