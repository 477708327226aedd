/*
 * Draws the first two characters of a time string as large anti-aliased text, one near the left
 * edge and one near the right edge. The constructor picks a typeface and text size, reads the dark
 * power-saving flag once, and seeds the text with the current "HH:mm" time. setTimeText replaces
 * the text and forces a redraw. While the view is attached, a content observer watches the
 * transparent-mode system setting, and each onDraw reads that mode again to choose the color.
 */
package com.android.alarmclock;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.hihonor.android.view.RemoteableView;
import com.hihonor.deskclock.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.util3.DeskUtils;
import app.util3.Logger2;

@RemoteViews.RemoteView
public class SmallScaleDigitalClockHourMinuteView extends RemoteableView {

    /**
     * The settings URI the observer is registered against on attach; package code reaches it
     * through getTransparentModeUri.
     */
    private static Uri sTransparentModeUri =
            Settings.System.getUriFor("system_current_transparent_mode");
    private final Context context;
    private String timeText;

    private Typeface typeface;

    private Paint paint;
    private boolean isDarkMode;
    /**
     * Size in dp, converted to pixels with density at the end of the constructor; it drops to 56
     * when the custom font cannot be built.
     */
    private int textSizeDp = 64;
    float density;

    /**
     * Built with a main-looper handler so its callbacks run on the UI thread; it is registered
     * only between attach and detach.
     */
    private final ContentObserver settingsObserver =
            new SmallScaleClockObserver(this, new Handler(Looper.getMainLooper()));

    static Uri getTransparentModeUri() {
        return sTransparentModeUri;
    }

    public SmallScaleDigitalClockHourMinuteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SmallScaleDigitalClockHourMinuteView(Context context, AttributeSet attributeSet,
            int layoutId) {
        super(context, attributeSet, layoutId);
        this.context = context;

        density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface2;
        // Any exception while building the font file with weight 500 is logged and leads to the
        // default typeface.
        try {
            typeface2 = new Typeface.
                    Builder("/system/fonts/HonorDigits_Fashion.ttf").
                    setFontVariationSettings("'wght' 500").build();
        } catch (Exception exception) {
            Logger2.debug("SmallScaleDigitalClockHourMinuteView",
                    "Failed to load custom typeface" + exception);
            typeface2 = null;
        }
        this.typeface = typeface2;
        if (typeface2 == null) {
            this.typeface = Typeface.DEFAULT;
            textSizeDp = 56;
        }
        paint.setTypeface(typeface);
        // Read only here, so a later change of dark power-saving mode does not affect the colors
        // of this instance.
        isDarkMode = DeskUtils.isDarkSavePowerMode(context);
        paint.setTextAlign(Paint.Align.CENTER);
        DeskUtils.getTransparentMode();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timeText = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSizeDp * density);
    }

    /**
     * 设置时间文本
     *
     * @param timeText timeText
     */
    public final void setTimeText(String timeText) {
        this.timeText = timeText;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ContentResolver contentResolver = context.getContentResolver();
        ContentObserver contentObserver = settingsObserver;
        contentResolver.registerContentObserver(sTransparentModeUri, false, contentObserver);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the registration in onAttachedToWindow so that no settings callbacks arrive
        // after detach.
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int transparentMode2 = DeskUtils.getTransparentMode();
        int color;
        // Mode 1 forces white whatever the dark flag says; any other value uses the themed white
        // or black card color.
        if (transparentMode2 == 1) {
            color = Color.WHITE;
        } else {
            color = isDarkMode ? getResources().getColor(R.color.card_clock_text_white)
                    : getResources().getColor(R.color.card_clock_text_black);
        }
        Paint paint2 = paint;
        paint2.setColor(color);
        // Only the characters at index 0 and 1 are drawn, so timeText needs at least two
        // characters or substring throws; for "09:05" this draws "0" on the left and "9" on the
        // right.
        String hourText = timeText.substring(0, 1);
        String minuteText = timeText.substring(1, 2);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Paint.FontMetrics fontMetrics = paint2.getFontMetrics();
        // This baseline centers the glyph box vertically; ascent is negative, so with height 100,
        // ascent -40 and descent 10 the baseline is 50 + 15 = 65.
        float offset = (viewHeight / 2.0f) - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f);
        // Half of 25 dp; with center alignment each character sits 12.5 dp in from its edge, for
        // example 37.5 px at density 3.
        float textWidth = (25 * density) / 2;
        canvas.drawText(hourText, textWidth, offset, paint2);
        canvas.drawText(minuteText, viewWidth - textWidth, offset, paint2);
    }
}
