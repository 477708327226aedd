/*
 * Clickable text span inside a preference. A click opens the declaration screen, and the text is
 * drawn in the theme's inverse primary color.
 */
package com.android.deskclock.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

final class MuslimDeclarationSpan extends ClickableSpan {
    final HwTextArrowPreference2 preference;

    MuslimDeclarationSpan(HwTextArrowPreference2 preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built from the preference's own context, and that same context launches
        // it.
        Intent intent = new Intent(((Preference) this.preference).getContext(),
                MuslimDeclarationActivity.class);
        intent.addFlags(0x20000000);
        // A missing activity or any other failure is logged and swallowed, so a click cannot crash
        // the settings screen.
        try {
            ((Preference) this.preference).getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error("HwTextArrowPreference2", "ActivityNotFoundException");
        } catch (Exception e) {
            Logger2.error("HwTextArrowPreference2", "Exception");
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // The base implementation is not called, so this span sets only the color and adds no
        // underline.
        paint.setColor(
                ((Preference) this.preference).getContext().getColor(R.color.magic_text_primary_inverse));
    }
}
