/*
 * A click anywhere on the widget launches AlarmsMainActivity of this package on its world clock
 * tab. Both constructors end by installing the click listener, which routes to handleClick. The
 * launch is an explicit main/launcher intent marked as coming from a widget, and a missing
 * activity is only logged.
 */
package com.android.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import app.util3.Logger2;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.android.widget.RemoteableRelativeLayout;

/**
 * Root view of the two-city world clock widget. A click anywhere on it opens the world clock tab
 * of the app.
 */
@RemoteViews.RemoteView
public class DoubleClockView extends RemoteableRelativeLayout {
    public DoubleClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every inflated widget root gets this listener, whichever constructor built it.
        setOnClickListener(new WidgetClickListener(this, 1));
    }

    static void handleClick(DoubleClockView clockView, View view) {
        clockView.openWorldClock();
    }

    private void openWorldClock() {
        try {
            Intent intent = new Intent();
            // The component is built from the context's own package name, so the launch stays
            // within this app.
            intent.setComponent(new ComponentName(getContext().getPackageName(),
                    AlarmsMainActivity.class.getName()));
            intent.putExtra("isClockWidget", true);
            // Tab 1 is the tab WorldClockPage fills.
            intent.putExtra("deskclock.select.tab", 1);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The flag lets the start succeed from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error("DoubleClockView", "onClick ActivityNotFoundException");
        }
    }
}
