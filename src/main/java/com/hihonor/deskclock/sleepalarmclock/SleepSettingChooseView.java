/*
 * A FrameLayout settings row that inflates a layout holding a title and a description and lets
 * callers set each text; the setters do nothing if the layout lacks the matching view.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class SleepSettingChooseView extends FrameLayout {

    private HwTextView titleView;

    private HwTextView descView;

    public SleepSettingChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepSettingChooseView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs, 0);
        // Inflates with the application context, so the row's views are styled from the
        // application's theme rather than the hosting activity's.
        View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_sleep_settings_choose_item, this, true);
        titleView = rootView.findViewById(R.id.hw_title);
        descView = rootView.findViewById(R.id.hw_desc);
    }

    public final void setDesc(String desc) {
        // Guards against a layout without this id, where findViewById returned null.
        if (descView != null) {
            descView.setText(desc);
        }
    }

    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
