/*
 * Third variant of the digital clock card. It extends DigitalClockCardWidgetViewFirst with a
 * city-names line, a today line and an hour line. It reports their view ids through the id
 * getters. Whenever the parent switches between its transparent and normal looks, it recolors all
 * three lines using the color fields the parent holds.
 */
package com.android.deskclock.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.hihonor.deskclock.R;
import com.hihonor.genui.genkitviews.IGenkitView;

@RemoteViews.RemoteView
public class DigitalClockCardWidgetViewThird extends DigitalClockCardWidgetViewFirst implements IGenkitView {
    private TextView cityNamesView;
    private TextView todayTimeView;
    private TextView hourTimeView;

    public DigitalClockCardWidgetViewThird(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DigitalClockCardWidgetViewThird(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The three views are looked up once the children are inflated; openTransparent and
     * closeTransparent need them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cityNamesView = findViewById(R.id.thirdCardCityNames);
        todayTimeView = findViewById(R.id.today_time_third);
        hourTimeView = findViewById(R.id.hour_time_third);
    }

    @Override
    public final int getCityNamesId() {
        return R.id.thirdCardCityNames;
    }

    @Override
    public final void closeTransparent() {
        // The parent's own reset runs first. The hour and today lines then take normalTimeColor
        // and the city line takes normalCityColor. Calling this before inflation finishes would
        // reach null views.
        super.closeTransparent();
        TextView textView = this.hourTimeView;
        int color = super.normalTimeColor;
        textView.setTextColor(color);
        this.todayTimeView.setTextColor(color);
        this.cityNamesView.setTextColor(super.normalCityColor);
    }

    @Override
    public final int getHourTimeId() {
        return R.id.hour_time_third;
    }

    @Override
    public final int getTodayTimeId() {
        return R.id.today_time_third;
    }

    @Override
    public final void openTransparent() {
        // Mirror of closeTransparent that uses the transparent color pair, so the two methods must
        // stay in step when a line is added.
        super.openTransparent();
        TextView textView = this.hourTimeView;
        int color = super.transparentTimeColor;
        textView.setTextColor(color);
        this.todayTimeView.setTextColor(color);
        this.cityNamesView.setTextColor(super.transparentCityColor);
    }
}
