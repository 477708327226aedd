/*
 * Background container for the clock widgets. It picks a solid background color from a styled
 * background-style attribute and from the dark power-saving mode. The constructor reads the mode,
 * the style and two resource colors. onFinishInflate turns that snapshot into one
 * setBackgroundColor call.
 */
package com.android.deskclock.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.hihonor.android.widget.RemoteableRelativeLayout;
import com.hihonor.deskclock.R;

import alarmclock.util.StyleableAttrs;

import app.util3.DeskUtils;

/**
 * 小部件背景布局
 */
@RemoteViews.RemoteView
public class WidgetBackgroundLayout extends RemoteableRelativeLayout {
    private int backgroundStyle = 0;
    private int grayColor;
    private boolean isDarkTheme;
    private int blackColor;

    public WidgetBackgroundLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WidgetBackgroundLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Read once here; onFinishInflate uses this snapshot instead of asking again.
        this.isDarkTheme = DeskUtils.isDarkSavePowerMode(context);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet,
                StyleableAttrs.WIDGET_BACKGROUND_LAYOUT, defStyleAttr, 0);
        // Index 0 of the styled array holds the background style, defaulting to 0.
        this.backgroundStyle = obtainStyledAttributes.getInt(0, 0);
        this.grayColor = getResources().getColor(R.color.card_clock_background_gray);
        this.blackColor = getResources().getColor(R.color.card_clock_background_black);
        obtainStyledAttributes.recycle();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        boolean isDark = this.isDarkTheme;
        int style = this.backgroundStyle;
        // Style 5 is transparent and style 4 is gray, in normal mode only. Every other style is
        // white in normal mode. In dark mode every style, 4 and 5 included, is black.
        if (style == 5 && !isDark) {
            setBackgroundColor(getResources().getColor(R.color.card_clock_background_transparent));
        } else if (style != 4 || isDark) {
            setBackgroundColor(isDark ? this.blackColor : getResources().getColor(R.color.card_clock_background_white));
        } else {
            setBackgroundColor(this.grayColor);
        }
    }
}
