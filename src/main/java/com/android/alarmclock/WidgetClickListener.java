/*
 * Click listener whose behaviour depends on type. Type 0 treats target as a
 * MuslimWidgetTimeInfoLite and opens AlarmsMainActivity as a MAIN/LAUNCHER intent marked with the
 * isMuslimWidget extra. Any other type passes the target and the clicked view to
 * DoubleClockView.handleClick. The target must be of the class its type expects, or the cast
 * throws.
 */
package com.android.alarmclock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import app.util3.Logger2;

import com.android.deskclock.AlarmsMainActivity;

public final class WidgetClickListener implements View.OnClickListener {
    public final int type;
    public final View target;

    public WidgetClickListener(View target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.target;
        switch (this.type) {
            case 0:
                int i = MuslimWidgetTimeInfoLite.DEFAULT_CODE;
                MuslimWidgetTimeInfoLite muslimWidgetTimeInfoLite = (MuslimWidgetTimeInfoLite) view2;
                muslimWidgetTimeInfoLite.getClass();
                try {
                    Intent intent = new Intent();
                    // The component is built from the view's own package name and the activity's
                    // class name, so it resolves within the same application.
                    intent.setComponent(
                            new ComponentName(muslimWidgetTimeInfoLite.getContext().getPackageName(),
                                    AlarmsMainActivity.class.getName()));
                    intent.putExtra("isMuslimWidget", true);
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(805339136);
                    muslimWidgetTimeInfoLite.getContext().startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Logger2.error(muslimWidgetTimeInfoLite.getLogTag(),
                            "MuslimWidget onClick , ActivityNotFoundException !");
                    return;
                }
            default:
                DoubleClockView.handleClick((DoubleClockView) view2, view);
                return;
        }
    }
}
