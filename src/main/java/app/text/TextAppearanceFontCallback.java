/*
 * Receives the font result requested by TextAppearance.loadFont, writes the outcome into the
 * owner's typeface and fontResolved fields, then forwards it to the caller's callback.
 */
package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat.FontCallback;

final class TextAppearanceFontCallback extends FontCallback {
    final TextAppearance owner;
    final TextPaint paint;
    final FontCallback callback;

    TextAppearanceFontCallback(TextAppearance owner, TextPaint paint, FontCallback callback) {
        super();
        this.owner = owner;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    final public void onFontRetrievalFailed(int n) {
        // resolveTypeface only fills a still-null typeface, so the fallback chosen earlier
        // normally stays.
        owner.resolveTypeface();
        this.owner.fontResolved = true;
        this.callback.onFontRetrievalFailed(n);
    }

    @Override
    final public void onFontRetrieved(@NonNull Typeface typeface) {
        // Caches the styled typeface but applies the raw one to the paint. applyFont then fakes
        // whatever style bits the raw face lacks.
        this.owner.typeface = Typeface.create(typeface, this.owner.textStyle);
        this.owner.applyFont(this.paint, typeface);
        this.owner.fontResolved = true;
        this.callback.onFontRetrieved(typeface);
    }
}
