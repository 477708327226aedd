/*
 * Reads text styling once from a text-appearance style and applies it to a TextPaint. Text and
 * shadow colors are picked by the paint's drawable state, and the typeface, fake bold, skew and
 * size are set as well. The fallback typeface comes from the font family string, or else from the
 * family type constant. loadFont then requests the font resource through ResourcesCompat with
 * TextAppearanceFontCallback, which caches the result and sets fontResolved. Until that happens
 * the fallback typeface is applied so text still draws, and afterwards the cached typeface is
 * reused.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.res.ResourcesCompat.FontCallback;

import app.resources.StyleableIds;

@RestrictTo(value={RestrictTo.Scope.LIBRARY_GROUP})
public final class TextAppearance {
    @Nullable
    Typeface typeface;
    boolean fontResolved = false;
    public final float textSize;
    @Nullable
    public final ColorStateList textColor;
    public final int textStyle;
    public final int fontFamilyType;
    @FontRes
    private final int fontId;
    @Nullable
    public final String fontFamily;
    @Nullable
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, @StyleRes int textAppearanceId) {
        // The numeric arguments below are positions within the attrSet22 array, not attribute ids.
        TypedArray typedArray = context.obtainStyledAttributes(textAppearanceId, StyleableIds.attrSet22);
        this.textSize = typedArray.getDimension(0, 0.0f);
        this.textColor = TextAppearanceColors.resolve(context, typedArray, 3);
        TextAppearanceColors.resolve(context, typedArray, 4);
        TextAppearanceColors.resolve(context, typedArray, 5);
        this.textStyle = typedArray.getInt(2, 0);
        this.fontFamilyType = typedArray.getInt(1, 1);
        // Index 12 is preferred when present, else 10. The same index supplies both the font
        // resource id and the family string.
        int n = typedArray.hasValue(12) ? 12 : 10;
        this.fontId = typedArray.getResourceId(n, 0);
        this.fontFamily = typedArray.getString(n);
        typedArray.getBoolean(14, false);
        this.shadowColor = TextAppearanceColors.resolve(context, typedArray, 6);
        this.shadowDx = typedArray.getFloat(7, 0.0f);
        this.shadowDy = typedArray.getFloat(8, 0.0f);
        this.shadowRadius = typedArray.getFloat(9, 0.0f);
        typedArray.recycle();
    }

    public final void updateDrawState(Context context, TextPaint textPaint, FontCallback fontCallback) {
        this.loadFont(context, textPaint, fontCallback);
        // Opaque black (0xFF000000) is used when no text color is defined.
        int n = -16777216;
        if (this.textColor != null) {
            int[] arrn = textPaint.drawableState;
            ColorStateList colorStateList = this.textColor;
            n = colorStateList.getColorForState(arrn, colorStateList.getDefaultColor());
        }
        textPaint.setColor(n);
        // A shadow color of 0 is fully transparent, so no visible shadow is drawn without a shadow
        // color.
        int n2 = 0;
        if (this.shadowColor != null) {
            int[] arrn = textPaint.drawableState;
            ColorStateList colorStateList = this.shadowColor;
            n2 = colorStateList.getColorForState(arrn, colorStateList.getDefaultColor());
        }
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, n2);
    }

    // A non-null family string wins and is created with textStyle directly. Otherwise the family
    // type picks the base face: 1 sans-serif, 2 serif, 3 monospace, and any other value default.
    // Example: type 2 with textStyle 1 gives bold SERIF. An already set typeface is never
    // replaced.
    final void resolveTypeface() {
        int n = this.textStyle;
        if (this.typeface == null && this.fontFamily != null) {
            this.typeface = Typeface.create((String)this.fontFamily, (int)n);
        }
        if (this.typeface == null) {
            int n2 = this.fontFamilyType;
            if (n2 != 1) {
                if (n2 != 2) {
                    if (n2 != 3) {
                        this.typeface = Typeface.DEFAULT;
                    } else {
                        this.typeface = Typeface.MONOSPACE;
                    }
                } else {
                    this.typeface = Typeface.SERIF;
                }
            } else {
                this.typeface = Typeface.SANS_SERIF;
            }
            if (this.typeface != null) {
                this.typeface = Typeface.create((Typeface)this.typeface, (int)n);
            }
        }
    }

    public final void loadFont(Context context, TextPaint textPaint, @Nullable FontCallback fontCallback) {
        if (this.fontResolved) {
            this.applyFont(textPaint, this.typeface);
        } else {
            this.resolveTypeface();
            // A restricted context cannot load font resources, so the fallback is final and marked
            // resolved.
            if (context.isRestricted()) {
                this.fontResolved = true;
                this.applyFont(textPaint, this.typeface);
            } else {
                try {
                    // A null handler makes ResourcesCompat deliver the callback on the main
                    // thread. The callback updates this object and the same paint.
                    ResourcesCompat.getFont(context, this.fontId, new TextAppearanceFontCallback(this, textPaint, fontCallback), null);
                }
                catch (UnsupportedOperationException | Resources.NotFoundException unsupportedOperationException) {
                }
                catch (Exception exception) {
                    Log.d((String)"TextAppearance", (String)("Error loading font " + this.fontFamily), (Throwable)exception);
                }
            }
        }
        // While the font is still pending or failed to start, the fallback is applied now. The
        // callback may replace it later.
        if (!this.fontResolved) {
            this.applyFont(textPaint, this.typeface);
        }
    }

    public final void applyFont(@NonNull TextPaint textPaint, @NonNull Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Only style bits the typeface lacks are faked. Example: textStyle 3 on a bold face (style
        // 1) leaves n = 2, giving skew -0.25 and no fake bold.
        int n = this.textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((n & 1) != 0);
        textPaint.setTextSkewX((n & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
    }
}
