/*
 * Binds the medium digital clock layout and its card view to the shared widget setup in
 * CurrentTimeBaseAppWidgetProvider, under its own log tag.
 */
package com.android.deskclock.card;

import com.hihonor.deskclock.R;

public class MediumScaleDigitalClockProvider extends CurrentTimeBaseAppWidgetProvider {

    @Override
    protected final int getClickViewId() {
        return R.id.numbermedium_card;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.numbermediumcard_appwidget;
    }

    @Override
    protected final String getLogTag() {
        return "MediumScaleDigitalClockProvider";
    }
}
