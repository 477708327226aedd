/*
 * Clickable text span tied to a MuslimAlarmController. It draws its text in the
 * muslim_button_text_color_green color, taken from the controller's context, and opens
 * MuslimDeclarationActivity when tapped.
 */
package com.android.deskclock.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

final class MuslimPolicySpan extends ClickableSpan {

    final MuslimAlarmController host;

    MuslimPolicySpan(MuslimAlarmController impl) {
        this.host = impl;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        MuslimAlarmController impl = this.host;
        // super.updateDrawState is not called, so only the color is set and ClickableSpan's
        // default underline is not applied.
        textPaint.setColor(MuslimAlarmController.getContext(impl).getColor(
                R.color.muslim_button_text_color_green));
    }

    @Override
    public final void onClick(View view) {
        MuslimAlarmController impl = this.host;
        Intent intent = new Intent(MuslimAlarmController.getContext(impl),
                MuslimDeclarationActivity.class);
        // SINGLE_TOP reuses the declaration activity when it is already on top, rather than
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            MuslimAlarmController.getContext(impl).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.warn("MuslimClock", "initMuslimCard ActivityNotFoundException");
        } catch (Exception e2) {
            Logger2.warn("MuslimClock", "initMuslimCard Exception");
        }
    }
}
