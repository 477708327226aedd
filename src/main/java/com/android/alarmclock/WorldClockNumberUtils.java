/*
 * Lays out and draws the twelve numeral labels around an analog world-clock dial. The constructor
 * picks a radius ratio, a base text size and a small text size from the style, then updateLabels
 * formats each label and measures it at both sizes. updatePositions must run with the dial size
 * before drawNumbers shows anything, because it fills the positions that drawNumbers skips while
 * they are null. drawNumbers then chooses full or small bounds by a 64 dp threshold and centres
 * each label on its position. refreshLanguage formats the labels again when the locale's language
 * changes.
 */
package com.android.alarmclock;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util3.Logger2;

import java.text.NumberFormat;

public final class WorldClockNumberUtils {
    /**
     * Dial size in pixels from the last updatePositions call (defaultSize in style 5); it stays 0
     * until then, which selects the small bounds.
     */
    private int currentSize;
    /**
     * Formatted numeral for each slot; an empty string marks a slot that is never drawn.
     */
    private String[] labels;
    /**
     * Bounds of each label measured at the paint size in effect when updateLabels ran.
     */
    private Rect[] labelBounds;
    /**
     * Bounds of each label measured at textScale dp, used for dials of 64 dp or less.
     */
    private Rect[] scaledBounds;
    /**
     * Offsets of each label from the dial centre, with y pointing up; every slot is null until
     * updatePositions runs.
     */
    private ClockHand[] handPositions;
    private Paint paint;
    private Resources resources;
    /**
     * Fraction of currentSize used as the label radius.
     */
    private float radiusRatio;
    /**
     * Small text size in dp: 13, or 12 for style 3; style 2 also uses it on large dials.
     */
    private float textScale;
    private int style;
    /**
     * Base paint size chosen in the constructor, which restoreTextSize brings back.
     */
    private float defaultTextSize;
    private String currentLanguage;
    /**
     * Text size in dp for style 5, set by setScaleAndDefault and 0 until then.
     */
    private float sizeScale;
    /**
     * Dial size that style 5 uses in place of the size passed to updatePositions.
     */
    private int defaultSize;
    /**
     * Leftward nudge of 0.75 dp in pixels, applied to slots 5 and 11 on large dials.
     */
    private float offsetStep;

    /**
     * Labels per slot for styles other than 0, 2, 3 and 4: minutes 5 through 60.
     */
    private static final int[] minuteValues = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};
    /**
     * Style 2 labels: -1 blanks the even slots, so only slots 1, 3, 5 and so on show 5, 10, 15 up
     * to 30.
     */
    private static final int[] altMinuteValues = {-1, 5, -1, 10, -1, 15, -1, 20, -1, 25, -1, 30};

    public WorldClockNumberUtils(@NonNull Resources res, int style) {
        this.labels = new String[12];
        this.labelBounds = new Rect[12];
        this.scaledBounds = new Rect[12];
        this.handPositions = new ClockHand[12];
        this.textScale = 13.0f;
        this.currentSize = 0;
        this.currentLanguage = "";
        this.defaultSize = 0;

        if (style == 3) {
            this.textScale = 12.0f;
        }

        this.style = style;
        this.resources = res;

        // Radius ratio by style: 0.68 for 2, 0.83 for 4, 0.81 for 3 and 0.79 otherwise.
        if (style == 2) {
            this.radiusRatio = 0.68f;
        } else if (style == 4) {
            this.radiusRatio = 0.83f;
        } else if (style == 3) {
            this.radiusRatio = 0.81f;
        } else {
            this.radiusRatio = 0.79f;
        }

        this.offsetStep = res.getDisplayMetrics().density * 0.75f;
        this.paint = new Paint();

        // Base text is 26 dp for style 4, 20 dp for style 1 and 22 dp otherwise; every branch uses
        // the same typeface with style 0, which is Typeface.NORMAL.
        int s = this.style;
        if (s == 4) {
            this.paint.setTextSize(res.getDisplayMetrics().density * 26.0f);
            this.paint.setTypeface(Typeface.create("HnChinese-medium", 0));
        } else if (s == 3) {
            this.paint.setTextSize(res.getDisplayMetrics().density * 22.0f);
            this.paint.setTypeface(Typeface.create("HnChinese-medium", 0));
        } else if (s == 1) {
            this.paint.setTextSize(res.getDisplayMetrics().density * 20.0f);
            this.paint.setTypeface(Typeface.create("HnChinese-medium", 0));
        } else {
            this.paint.setTextSize(res.getDisplayMetrics().density * 22.0f);
            this.paint.setTypeface(Typeface.create("HnChinese-medium", 0));
        }

        // Captured before updateLabels so that restoreTextSize can return to this base size.
        this.defaultTextSize = this.paint.getTextSize();
        // Proportional figures, so each numeral measures at its own glyph width rather than a
        // shared tabular width.
        this.paint.setFontFeatureSettings("pnum");
        this.updateLabels();
    }

    /**
     * Formats all twelve labels and measures them at the current paint size, then again at
     * textScale dp, and restores the paint size afterward.
     */
    private void updateLabels() {
        for (int i = 0; i < 12; ++i) {
            int value = this.style == 2 ? altMinuteValues[i] : minuteValues[i];
            // Styles 0, 3 and 4 ignore both tables and show hours 1 to 12.
            if (this.style == 0 || this.style == 3 || this.style == 4) {
                value = i + 1;
            }
            String label;
            // A -1 entry becomes an empty label, which measures as an empty rect and is skipped by
            // drawNumbers.
            if (value < 0) {
                label = "";
            } else {
                // Uses the default locale's NumberFormat, so the digits follow that locale's
                // numbering.
                label = NumberFormat.getInstance().format(value);
            }
            this.labels[i] = label;

            // When refreshLanguage runs after updatePositions, these bounds use the size
            // updatePositions set, not the base size.
            Rect bounds = new Rect();
            this.paint.getTextBounds(label.toCharArray(), 0, label.length(), bounds);
            this.labelBounds[i] = bounds;
        }

        // Measure the labels again at the small text size
        float savedSize = this.paint.getTextSize();
        float newSize = this.textScale * this.resources.getDisplayMetrics().density;
        this.paint.setTextSize(newSize);

        for (int i = 0; i < 12; ++i) {
            Rect bounds = new Rect();
            this.paint.getTextBounds(this.labels[i].toCharArray(), 0, this.labels[i].length(), bounds);
            this.scaledBounds[i] = bounds;
        }

        // Restored so that the size in effect before this method stays in effect for drawing.
        this.paint.setTextSize(savedSize);
    }

    /**
     * Formats again only when the configuration's primary language differs from the one last seen,
     * so repeated calls do no work.
     */
    public final void refreshLanguage() {
        String lang = this.resources.getConfiguration().locale.getLanguage();
        if (this.currentLanguage == null || !this.currentLanguage.equals(lang)) {
            this.currentLanguage = lang;
            this.updateLabels();
        }
    }

    /**
     * Draws each non-empty label that has a position, centred on it in the given colour; a null
     * canvas is logged and nothing is drawn.
     */
    public final void drawNumbers(Canvas canvas, float centerX, float centerY, int color) {
        if (canvas == null) {
            Logger2.error("WorldClockNumberUtils", "canvas == null");
            return;
        }

        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.paint.setFakeBoldText(true);

        // 64 dp in pixels: at density 3 the threshold is 192, so a 200-pixel dial uses the
        // full-size bounds and one of 192 or less uses the small ones.
        int threshold = (int) (64.0f * this.resources.getDisplayMetrics().density);
        Rect[] bounds;
        if (this.currentSize > threshold) {
            bounds = this.labelBounds;
        } else {
            bounds = this.scaledBounds;
        }

        for (int i = 0; i < 12; ++i) {
            if (!TextUtils.isEmpty(this.labels[i]) && this.handPositions[i] != null) {
                // Slot 5 is the 6 o'clock position and slot 11 is 12 o'clock; on large dials both
                // shift left by offsetStep.
                boolean needOffset = (i == 5 || i == 11);
                // Half the width is subtracted to centre horizontally; y is negated because canvas
                // y grows downward, and half the height is added so the baseline roughly centres
                // the glyph.
                float textX = centerX + ClockHand.getHandX(this.handPositions[i]) - bounds[i].width() / 2.0f;
                float textY = centerY - ClockHand.getHandY(this.handPositions[i]) + bounds[i].height() / 2.0f;
                if (needOffset && this.currentSize > threshold) {
                    textX -= this.offsetStep;
                }
                canvas.drawText(this.labels[i], textX, textY, this.paint);
            }
        }
    }

    public final float getSizeScale() {
        return this.sizeScale;
    }

    public final int getStyle() {
        return this.style;
    }

    /**
     * Returns the paint to the base size chosen in the constructor, undoing the size that
     * updatePositions set.
     */
    public final void restoreTextSize() {
        this.paint.setTextSize(this.defaultTextSize);
    }

    /**
     * Sets the paint size for the dial and recomputes all twelve label positions. It returns early
     * when the size is unchanged, except in style 5, which always recomputes and uses defaultSize
     * in place of size.
     */
    public final void updatePositions(float scale, int size) {
        if (this.currentSize == size && this.style != 5) {
            return;
        }
        this.currentSize = this.style == 5 ? this.defaultSize : size;

        float newSize;
        float density = this.resources.getDisplayMetrics().density;
        float threshold = 64.0f * density;

        // Dials of at least 64 dp get a size based on their style, and smaller ones get textScale
        // dp, each times scale; for example, style 1 at density 2 with size 200 and scale 1 is 200
        // ≥ 128, giving 20 × 1 × 2 = 40 px.
        if (!(this.currentSize < threshold)) {
            if (this.style == 4) {
                newSize = scale * 26.0f * density;
            } else if (this.style != 0 && this.style != 3) {
                if (this.style == 5) {
                    // sizeScale is 0 until setScaleAndDefault sets it, and 0 gives zero-size text.
                    newSize = this.sizeScale * scale * density;
                } else if (this.style == 2) {
                    newSize = this.textScale * scale * density;
                } else {
                    newSize = 20.0f * scale * density;
                }
            } else {
                newSize = 22.0f * scale * density;
            }
        } else {
            newSize = this.textScale * scale * density;
        }

        this.paint.setTextSize(newSize);

        // Place the twelve labels evenly around the dial
        for (int i = 0; i < 12; ++i) {
            float radius = this.radiusRatio * this.currentSize;
            // A new ClockHand per slot on every call, replacing the previous array entry.
            ClockHand hand = new ClockHand();
            // Slot i sits at hour i + 1, 30 degrees apart clockwise from 12; sin gives x to the
            // right and cos gives y upward, so slot 2 (3 o'clock) on a 200-pixel dial in the
            // default style lands at (158, 0).
            double angle = Math.PI * (i + 1) / 6.0;
            ClockHand.setHandX(hand, (float) (radius * Math.sin(angle)));
            ClockHand.setHandY(hand, (float) (radius * Math.cos(angle)));
            this.handPositions[i] = hand;
        }
    }

    /**
     * Changes only the style: radius ratio, base size and small size keep the values the
     * constructor chose, labels follow the new style only after updateLabels runs again through
     * refreshLanguage, and updatePositions reads it on its next call.
     */
    public final void setStyle(int newStyle) {
        this.style = newStyle;
    }

    /**
     * Read by updatePositions only in style 5: scale becomes the text size in dp and
     * defaultSizeValue the dial size.
     */
    public final void setScaleAndDefault(float scale, int defaultSizeValue) {
        this.sizeScale = scale;
        this.defaultSize = defaultSizeValue;
    }
}
