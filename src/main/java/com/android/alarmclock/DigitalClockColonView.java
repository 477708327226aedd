/*
 * Draws the two dots of a clock colon with a drawable chosen from colonStyle, the transparent mode
 * and a dark power-save flag. The constructor reads colonStyle from the styled attributes and sets
 * the flag's first value. While the view is attached, a content observer on the transparent-mode
 * setting re-reads the flag and posts an invalidate. onDraw picks the drawable again on every pass
 * and places two copies, one above and one below the vertical center, with spacing that depends on
 * colonStyle.
 */
package com.android.alarmclock;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import alarmclock.util.StyleableAttrs;
import app.util3.DeskUtils;
import com.hihonor.android.view.RemoteableView;
import com.hihonor.deskclock.R;

/**
 * Widget used to display colon in digital clock badge.
 */
@RemoteViews.RemoteView
public class DigitalClockColonView extends RemoteableView {
    /**
     * The settings URI watched for changes to the system transparent mode; it is static, so all
     * instances share it.
     */
    private static Uri transparentModeUri = Settings.System.getUriFor(
            "system_current_transparent_mode");
    /**
     * Multiplies the drawable's intrinsic size; at 1.0 the dots are drawn at their natural size.
     */
    private float scale = 1.0f;
    /**
     * Taken from the first attribute of colonStyleable with a default of 0; the values 6, 7 and 8
     * choose the drawable and the spacing.
     */
    private int colonStyle = 0;
    private Drawable colonDrawable;
    private Resources resources;
    /**
     * Holds DeskUtils.isDarkSavePowerMode; when it is true, onDraw picks the white drawables.
     */
    private boolean isLightMode;

    private final Context context;
    /**
     * Callbacks arrive on the main looper. Each change re-reads only the flag, because onDraw
     * reads the transparent mode itself.
     */
    private final ContentObserver transparentObserver = new ContentObserver(
            new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            isLightMode = DeskUtils.isDarkSavePowerMode(context);
            postInvalidate();
        }
    };

    public DigitalClockColonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClockColonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isLightMode = DeskUtils.isDarkSavePowerMode(context);
        // Index 0 is read with a default of 0, and the TypedArray is recycled after use.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, StyleableAttrs.colonStyleable, defStyleAttr, 0);
        colonStyle = typedArray.getInt(0, 0);
        resources = getResources();
        this.context = context;
        typedArray.recycle();
    }

    static Uri getTransparentModeUri() {
        return transparentModeUri;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ContentResolver contentResolver = context.getContentResolver();
        // notifyForDescendants is false, so only changes to this exact URI trigger the observer.
        contentResolver.registerContentObserver(transparentModeUri,
                false, transparentObserver);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.unregisterContentObserver(transparentObserver);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int transparentMode = DeskUtils.getTransparentMode();
        final boolean isNightMode = isLightMode;
        Resources resources = this.resources;
        // Transparent mode 1 always gives white; otherwise the flag picks white or black. A
        // colonStyle other than 6, 7 or 8 leaves colonDrawable unchanged.
        if (colonStyle == 7) {
            colonDrawable = transparentMode == 1
                    ? resources.getDrawable(R.drawable.small_white_rectangle)
                    : resources.getDrawable(isNightMode
                    ? R.drawable.small_white_rectangle
                    : R.drawable.small_black_rectangle);
        } else if (colonStyle == 8) {
            colonDrawable = transparentMode == 1
                    ? resources.getDrawable(R.drawable.medium_white_dot)
                    : resources.getDrawable(isNightMode
                    ? R.drawable.medium_white_dot
                    : R.drawable.medium_black_dot);
        } else if (colonStyle == 6) {
            colonDrawable = transparentMode == 1
                    ? resources.getDrawable(R.drawable.small_white_dot)
                    : resources.getDrawable(isNightMode
                    ? R.drawable.small_white_dot
                    : R.drawable.small_black_dot);
        }
        int width = getWidth();
        int height = getHeight();
        int intrinsicWidth = colonDrawable.getIntrinsicWidth();
        int intrinsicHeight = colonDrawable.getIntrinsicHeight();
        // Each factor is a multiple of the scaled dot height and sets how far a dot's center sits
        // above or below the view center: 1.8 and 1.3 for style 8, 1.8 and 2.0 for style 6, and
        // 1.5 and 1.5 otherwise.
        double dotMarginFactorTop = 1.8;
        double dotMarginFactorBottom;
        int scaledWidth = (int) (intrinsicWidth * scale);
        int scaledHeight = (int) (intrinsicHeight * scale);
        if (colonStyle == 8) {
            dotMarginFactorBottom = 1.3;
        } else if (colonStyle == 6) {
            dotMarginFactorBottom = 2.0;
        } else {
            dotMarginFactorTop = 1.5;
            dotMarginFactorBottom = 1.5;
        }
        // For a 40x100 view, a 10x10 drawable, scale 1 and style 8: left is 15, top is 50 - 18 - 5
        // = 27 and bottom is 50 + 13 - 5 = 58, so the dots span 27-37 and 58-68 vertically.
        int left = width / 2 - scaledWidth / 2;
        int top = height / 2 - (int) (dotMarginFactorTop * scaledHeight) - scaledHeight / 2;
        int bottom = height / 2 + (int) (dotMarginFactorBottom * scaledHeight) - scaledHeight / 2;
        int right = left + scaledWidth;
        // One drawable is drawn twice by moving its bounds between the two draws.
        colonDrawable.setBounds(left, top, right, top + scaledHeight);
        colonDrawable.draw(canvas);
        colonDrawable.setBounds(left, bottom, right, bottom + scaledHeight);
        colonDrawable.draw(canvas);
    }
}
