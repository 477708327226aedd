/*
 * Binds the mini digital clock layout and its card view to the shared widget setup in
 * CurrentTimeBaseAppWidgetProvider, under its own log tag.
 */
package com.android.deskclock.card;

import com.hihonor.deskclock.R;

public class SmallScaleDigitalClockProvider extends CurrentTimeBaseAppWidgetProvider {

    @Override
    protected final int getClickViewId() {
        return R.id.numbermini_card;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.numberminiclock_appwidget;
    }

    @Override
    protected final String getLogTag() {
        return "SmallScaleDigitalClockProvider";
    }
}
