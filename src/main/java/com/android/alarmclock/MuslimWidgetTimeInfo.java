package com.android.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util3.Logger2;

import com.hihonor.deskclock.R;

/**
 * Body of the old prayer widget when the launcher shows it as a view: the time of the next prayer
 * with its AM/PM marker, or a loading view while no prayer time is known. It loads the prayer
 * alarms when attached, redraws on every time broadcast and reloads them when the clock is set.
 */
public class MuslimWidgetTimeInfo extends LinearLayout {
    private TextView hourView;
    private TextView minuteView;
    private TextView leftAmPmView;
    private TextView rightAmPmView;
    private View contentView;
    private View loadingView;
    private final MuslimWidgetManager widgetManager = new MuslimWidgetManager();
    private final Refreshable queryListener = new MuslimWidgetVisibilityListener(this);
    private final MuslimTimeReceiver timeReceiver = new MuslimTimeReceiver(this);
    private boolean receiverRegistered = false;

    public MuslimWidgetTimeInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Static accessors used by MuslimWidgetManager, MuslimWidgetVisibilityListener and
    // MuslimTimeReceiver.
    static TextView getHourView(MuslimWidgetTimeInfo info) {
        return info.hourView;
    }

    static TextView getMinuteView(MuslimWidgetTimeInfo info) {
        return info.minuteView;
    }

    static TextView getLeftAmPmView(MuslimWidgetTimeInfo info) {
        return info.leftAmPmView;
    }

    static TextView getRightAmPmView(MuslimWidgetTimeInfo info) {
        return info.rightAmPmView;
    }

    static View getContentView(MuslimWidgetTimeInfo info) {
        return info.contentView;
    }

    static View getLoadingView(MuslimWidgetTimeInfo info) {
        return info.loadingView;
    }

    static Refreshable getQueryListener(MuslimWidgetTimeInfo info) {
        return info.queryListener;
    }

    /**
     * Redraws the next prayer from the times already loaded; loads them first when there are
     * none yet.
     */
    public final void refreshTime() {
        if (MuslimWidgetManager.getTimes(widgetManager).isEmpty()) {
            widgetManager.startQuery(getContext(), true, queryListener);
            return;
        }
        widgetManager.updateTimeInfo();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hourView = findViewById(R.id.hour_time);
        minuteView = findViewById(R.id.minute_time);
        leftAmPmView = findViewById(R.id.left_amPm);
        rightAmPmView = findViewById(R.id.right_amPm);
        contentView = findViewById(R.id.muslim_widget_content);
        loadingView = findViewById(R.id.muslim_widget_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(new MuslimWidgetClickListener(this));
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            getContext().registerReceiver(timeReceiver, filter, null, getHandler());
            receiverRegistered = true;
        }
        widgetManager.startQuery(getContext(), true, queryListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            try {
                getContext().unregisterReceiver(timeReceiver);
            } catch (IllegalArgumentException e) {
                Logger2.error("MuslimWidgetTimeInfo", "unregisterReceiver IllegalArgumentException");
            }
            receiverRegistered = false;
        }
    }
}
