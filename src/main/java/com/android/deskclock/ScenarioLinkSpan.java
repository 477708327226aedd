package com.android.deskclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.deskclock.R;

import app.util3.Logger2;

/**
 * The link in the scenario tip of the settings screen. A tap opens the assistant that runs the
 * scenarios; without it only a log is written.
 */
final class ScenarioLinkSpan extends ClickableSpan {
    private static final String ASSISTANT_PACKAGE = "com.hihonor.solnevia";

    final AlarmClockSettingActivity activity;

    ScenarioLinkSpan(AlarmClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(ASSISTANT_PACKAGE);
        if (intent == null) {
            Logger2.w(AlarmClockSettingActivity.getTag(activity), "no scenario settings to open");
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.e(AlarmClockSettingActivity.getTag(activity), "open scenario settings failed");
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The link reads as link-coloured text, not underlined.
        textPaint.setColor(activity.getColor(R.color.magic_functional_blue));
        textPaint.setUnderlineText(false);
    }
}
