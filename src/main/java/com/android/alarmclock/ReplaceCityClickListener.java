/*
 * Click listener that opens city selection from the small-card edit activity with a replace-city
 * request, then sets a slide-from-bottom transition.
 */
package com.android.alarmclock;

import android.os.Bundle;
import android.view.View;

import com.hihonor.deskclock.R;

import app.worldclock.CityNameHelper;

final class ReplaceCityClickListener implements View.OnClickListener {
    final SmallCardEditActivity activity;

    ReplaceCityClickListener(SmallCardEditActivity smallCardEditActivity) {
        this.activity = smallCardEditActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = SmallCardEditActivity.sState;
        SmallCardEditActivity activity = this.activity;
        Bundle bundle = new Bundle();
        // Tags the request with type 10 and a description string, both passed through to
        // CityNameHelper.startCitySelection.
        bundle.putInt("request_type", 10);
        bundle.putString("request_description", "HWDESKCLOCK_REPLACE_CITY");
        CityNameHelper.startCitySelection(activity, 0, bundle, false);
        // Set after the selection call, so it applies to the activity switch that call begins.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
