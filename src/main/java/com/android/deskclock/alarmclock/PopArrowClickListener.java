/*
 * Click listener that opens its preference's week popup menu by passing the context and layout
 * captured at construction to HwPopArrowPreference.showWeekPopupMenu.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class PopArrowClickListener implements View.OnClickListener {

    PopArrowClickListener(HwPopArrowPreference hwPopArrowPreference, Context context, LinearLayout linearLayout) {
        this.preference = hwPopArrowPreference;
        this.context = context;
        this.layout = linearLayout;
    }

    final HwPopArrowPreference preference;
    final Context context;
    final LinearLayout layout;

    @Override public final void onClick(View view) {
        HwPopArrowPreference.showWeekPopupMenu(preference, context, layout);
    }
}
