/*
 * Shows a digital clock block: hour and minute texts, a separator drawn as a colon image or as
 * text, two AM/PM labels and a date, all filled from fields of a ClockTextFormatter over the
 * instance Calendar. onFinishInflate finds the child views and sizes the texts and the time row by
 * orientation, multi-window mode and a system font property. It then takes the WidgetDataManager
 * singleton and renders the first time. While the view is attached, a receiver for time ticks,
 * time changes and zone changes, an observer on system settings and a style observer stay
 * registered, and color-type changes recolor every text and the colon image.
 */
package com.android.alarmclock;

import android.appwidget.AppWidgetHostView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Locale;

import com.hihonor.android.app.HwMultiWindowEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.widget.ImageView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Calendar;
import java.util.TimeZone;

import app.util3.AlarmReporter;
import app.util3.ClockTextFormatter;
import app.util3.DeskUtils;
import app.util3.Logger2;

public class WidgetTimeInfo extends RelativeLayout implements ColorChangeObserver {
    public static final int DEFAULT_FLAG = 0;

    private static final String LANGUAGE_CODE_MY = "my";

    private LinearLayout timeLayout;

    private HwTextView hourText;

    private HwTextView minuteText;

    private HwTextView separatorText;

    private ImageView separatorImage;

    private ImageView separatorScaleView;

    private HwTextView leftAmPmText;

    private HwTextView rightAmPmText;

    private HwTextView dateText;

    private WidgetDataManager styleManager;

    private int languageTopMargin = 0;

    /**
     * This and the next three heights are dimension pixels read in the constructor;
     * onFinishInflate gives one of them to the time row, depending on orientation, multi-window
     * mode and PD font availability.
     */
    private int landHeight;

    private int mutilLandHeight;

    private int portHeight;

    private int mutilHeight;

    private int mutilLandPorscheHeight;

    /**
     * The three light colon images load at field initialization and the three dark variants load
     * in the constructor; updateColonDrawable picks one of the six.
     */
    private Drawable colonDrawable = getResources().getDrawable(R.drawable.dualclock_widget_time_colon);

    private Drawable colonLightDrawable = getResources().getDrawable(R.drawable.dualclock_widget_time_colon_light);

    private Drawable colonShadowDrawable = getResources().getDrawable(R.drawable.dualclock_widget_time_colon_shadow);

    private Drawable colonDarkDrawable;

    private Drawable colonLightDarkDrawable;

    private Drawable colonShadowDarkDrawable;

    /**
     * setTimeZone replaces this calendar for another zone; updateTime resets its time to now
     * before each format, so only the zone carries over.
     */
    private Calendar calendar = Calendar.getInstance();

    private final ContentObserver settingsObserver =
            new WidgetTimeInfoObserver(this, new Handler(Looper.getMainLooper()));

    private final BroadcastReceiver timeTickReceiver = new TimeZoneChangeReceiver(this);

    public WidgetTimeInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        languageTopMargin =
                getResources().getDimensionPixelSize(R.dimen.digit_clock_widget_my_language);
        landHeight = getResources().getDimensionPixelSize(R.dimen.widget_digital_top_height_land);
        mutilLandHeight = getResources().getDimensionPixelSize(R.dimen.widget_digital_top_height_mutilland);
        portHeight = getResources().getDimensionPixelSize(R.dimen.widget_digital_top_height);
        mutilHeight = getResources().getDimensionPixelSize(R.dimen.widget_digital_top_height_mutil);
        mutilLandPorscheHeight = getResources().getDimensionPixelSize(R.dimen.widget_digital_top_height_mutilland_porsche);
        colonDarkDrawable = getResources().getDrawable(R.drawable.dualclock_widget_time_colon_for_dark);
        colonLightDarkDrawable = getResources().getDrawable(R.drawable.dualclock_widget_time_colon_light_for_dark);
        colonShadowDarkDrawable = getResources().getDrawable(R.drawable.dualclock_widget_time_colon_shadow_for_dark);
    }

    static void setTimeZone(WidgetTimeInfo info, String timeZoneId) {
        // A new Calendar is built instead of changing the zone in place, and nothing is redrawn
        // until updateTime runs; unknown IDs yield GMT, as TimeZone.getTimeZone does.
        info.calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
    }

    private static boolean shouldShowColon(ClockTextFormatter formatter) {
        // True only when the property is set, the language is left-to-right, no theme fonts are
        // active and field 6, the value updateTime puts in separatorText, is exactly ":".
        boolean isPDFontEnabled = SystemPropertiesEx.getBoolean("msc.config.pd_font_enable", false);
        boolean shouldShowColon = !DeskUtils.isRtlLanguage() && !DeskUtils.hasThemeFonts();
        boolean isColon = ":".equals(formatter.formatField(6, true));
        return isPDFontEnabled && shouldShowColon && isColon;
    }

    private void updateColonDrawable() {
        // Dark variants apply only when the font property and dark power-saving mode are both on;
        // within each branch color types 2 and 1 get fixed images and every other value gets the
        // shadow image. This needs styleManager and separatorImage to be set already.
        if (SystemPropertiesEx.getBoolean("msc.config.pd_font_enable", false)
                && DeskUtils.isDarkSavePowerMode(getContext())) {
            if (styleManager.getColorType() == 2) {
                separatorImage.setImageDrawable(colonDarkDrawable);
            } else if (styleManager.getColorType() == 1) {
                separatorImage.setImageDrawable(colonLightDarkDrawable);
            } else {
                separatorImage.setImageDrawable(colonShadowDarkDrawable);
            }
        } else {
            if (styleManager.getColorType() == 2) {
                separatorImage.setImageDrawable(colonDrawable);
            } else if (styleManager.getColorType() == 1) {
                separatorImage.setImageDrawable(colonLightDrawable);
            } else {
                separatorImage.setImageDrawable(colonShadowDrawable);
            }
        }
    }

    @Override
    public final void onColorTypeChanged() {
        styleManager.applyTextColor(leftAmPmText);
        styleManager.applyTextColor(rightAmPmText);
        styleManager.applyTextColor(dateText);
        styleManager.applyTextColor(hourText);
        styleManager.applyTextColor(minuteText);
        styleManager.applyTextColor(separatorText);
        updateColonDrawable();
    }

    public final void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        ClockTextFormatter formatter = new ClockTextFormatter(getContext(), calendar);
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        // Right-to-left languages and theme fonts get one combined string in hourText, for example
        // "09" + ":" + "41" gives "09:41", with the minute and separator views hidden.
        if (DeskUtils.isRtlLanguage() || DeskUtils.hasThemeFonts()) {
            int childCount = timeLayout.getChildCount();
            // Every child of the time row is hidden first, and each branch then shows only what it
            // uses, so no view from the previous layout stays visible.
            for (int i = 0; i < childCount; i++) {
                timeLayout.getChildAt(i).setVisibility(View.GONE);
            }
            timeLayout.setContentDescription(formatter.formatField(7, true));
            hourText.setText(formatter.formatField(4, true) + formatter.formatField(6, true) + formatter.formatField(5, true));
            hourText.setVisibility(View.VISIBLE);
            minuteText.setVisibility(View.GONE);
            // separatorImage is assigned only here, so updateColonDrawable and onColorTypeChanged
            // rely on updateTime having run at least once.
            separatorImage = timeLayout.findViewById(R.id.digital_separator);
            separatorText = timeLayout.findViewById(R.id.digital_separator_tv);
            separatorText.setVisibility(View.GONE);
            separatorImage.setVisibility(View.GONE);
        } else {
            int childCount = timeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                timeLayout.getChildAt(i).setVisibility(View.GONE);
            }
            timeLayout.setContentDescription(formatter.formatField(7, true));
            hourText.setText(formatter.formatField(4, true));
            hourText.setVisibility(View.VISIBLE);
            minuteText.setText(formatter.formatField(5, true));
            minuteText.setVisibility(View.VISIBLE);
            separatorImage = timeLayout.findViewById(R.id.digital_separator);
            separatorText = timeLayout.findViewById(R.id.digital_separator_tv);
            // When the colon image is used, the separator text is hidden and the image is
            // recolored; otherwise the formatter's separator text is shown.
            if (shouldShowColon(formatter)) {
                separatorImage.setVisibility(View.VISIBLE);
                separatorText.setVisibility(View.GONE);
                updateColonDrawable();
            } else {
                separatorText.setText(formatter.formatField(6, true));
                separatorText.setVisibility(View.VISIBLE);
                separatorImage.setVisibility(View.GONE);
            }
        }
        leftAmPmText.setText(formatter.formatField(2, true));
        rightAmPmText.setText(formatter.formatField(3, true));
        dateText.setText(formatter.formatField(9, true));
    }

    @Override
    public final void onAttachedToWindow() {
        // The parent's padding is cleared before super so the clock fills the host; any other kind
        // of parent is only logged.
        ViewParent parent = getParent();
        if (parent instanceof AppWidgetHostView) {
            ((AppWidgetHostView) parent).setPadding(0, 0, 0, 0);
        } else if (parent instanceof View) {
            ((View) parent).setPadding(0, 0, 0, 0);
        } else {
            Logger2.error("WidgetTimeInfo", "onAttachedToWindow -> in other case");
        }
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Receiver callbacks run on this view's handler, which is available once the view is
        // attached; each registration here is undone in onDetachedFromWindow.
        getContext().registerReceiver(timeTickReceiver, intentFilter, null, getHandler());
        // With notifyForDescendants true, a change to any system setting notifies the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true, settingsObserver);
        setOnClickListener(new WidgetClickListener2(this, 0));
        AlarmReporter.reportEmpty(58, getContext());
        styleManager.registerDataObserver(getContext(), this);
        // The color type is refreshed before it is applied, so the first colors come from a fresh
        // read.
        styleManager.refreshColorType();
        onColorTypeChanged();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so detach must follow a completed attach.
        getContext().unregisterReceiver(timeTickReceiver);
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        styleManager.unregisterDataObserver(getContext(), this);
    }

    /**
     * Sizes are set in dp, not sp, so they ignore the user's font scale; separatorScale scales the
     * separator image on both axes.
     */
    private void applyTextSizes(float hourMinSp, float separatorSp, float dateSp,
            float amPmSp, float separatorScale) {
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateSp);
        leftAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, amPmSp);
        rightAmPmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, amPmSp);
        hourText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hourMinSp);
        minuteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hourMinSp);
        separatorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, separatorSp);
        separatorScaleView.setScaleX(separatorScale);
        separatorScaleView.setScaleY(separatorScale);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        dateText = findViewById(R.id.date);
        leftAmPmText = findViewById(R.id.left_amPm);
        rightAmPmText = findViewById(R.id.right_amPm);
        timeLayout = findViewById(R.id.time_layout);
        hourText = timeLayout.findViewById(R.id.digital_hour_time);
        minuteText = timeLayout.findViewById(R.id.digital_minute_time);
        separatorText = timeLayout.findViewById(R.id.digital_separator_tv);
        // The separator image is looked up here only for scaling; separatorImage is assigned later
        // in updateTime from the same id.
        separatorScaleView = timeLayout.findViewById(R.id.digital_separator);

        ClockTextFormatter formatter = new ClockTextFormatter(getContext(), calendar);
        boolean isPDFontEnabled = SystemPropertiesEx.getBoolean("msc.config.pd_font_enable", false);
        // canShowPD is shouldShowColon without the ":" check, so isColonFormat being true implies
        // canShowPD is true, and the separator only grows together with the digits.
        boolean canShowPD = isPDFontEnabled && !DeskUtils.isRtlLanguage()
                && !DeskUtils.hasThemeFonts();
        boolean isColonFormat = shouldShowColon(formatter);
        // When DeskUtils.isLandscapeExcludingFoldable is true, multi-window uses 38 dp digits (48
        // with PD) and full screen uses 40 dp (66 with PD), with a 12 dp date, 10 dp AM/PM and a
        // separator scale of 0.8.
        if (DeskUtils.isLandscapeExcludingFoldable(getContext())) {
            float separatorSp;
            float hourMinuteSp;
            int timeHeight;
            if (HwMultiWindowEx.isInMultiWindowMode()) {
                if (canShowPD) {
                    timeHeight = mutilLandPorscheHeight;
                } else {
                    timeHeight = mutilLandHeight;
                }
                hourMinuteSp = 38.0f;
                separatorSp = 38.0f;
                if (canShowPD) {
                    hourMinuteSp = 48.0f;
                }
                if (isColonFormat) {
                    separatorSp = 48.0f;
                }
            } else {
                separatorSp = 40.0f;
                timeHeight = landHeight;
                hourMinuteSp = !canShowPD ? 40.0f : 66.0f;
                if (isColonFormat) {
                    separatorSp = 66.0f;
                }
            }
            applyTextSizes(hourMinuteSp, separatorSp, 12.0f, 10.0f, 0.8f);
            ViewGroup.LayoutParams layoutParams = timeLayout.getLayoutParams();
            layoutParams.height = timeHeight;
            timeLayout.setLayoutParams(layoutParams);
        } else {
            // For example, with PD available and a ":" separator, digits and separator are 66 dp;
            // otherwise they are 52 dp, with a 16 dp date, 12 dp AM/PM and full separator scale.
            float hourMinuteSp = canShowPD ? 66.0f : 52.0f;
            float separatorSp = isColonFormat ? 66.0f : 52.0f;
            int timeHeight = HwMultiWindowEx.isInMultiWindowMode() ? mutilHeight : portHeight;
            applyTextSizes(hourMinuteSp, separatorSp, 16.0f, 12.0f, 1.0f);
            ViewGroup.LayoutParams layoutParams = timeLayout.getLayoutParams();
            layoutParams.height = timeHeight;
            timeLayout.setLayoutParams(layoutParams);
        }

        if (Locale.getDefault().getLanguage().equals(LANGUAGE_CODE_MY)) {
            ViewGroup.LayoutParams layoutParams = dateText.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                // The margin is added to the existing one, which assumes onFinishInflate runs once
                // per inflated view.
                params.topMargin += languageTopMargin;
                dateText.setLayoutParams(params);
            }
        }

        // This has to come before updateTime, which may call updateColonDrawable and dereference
        // styleManager.
        styleManager = WidgetDataManager.getInstance();
        updateTime();
    }
}
