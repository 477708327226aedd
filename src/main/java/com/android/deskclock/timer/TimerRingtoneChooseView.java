/*
 * Ringtone choice row that inflates a title-and-description layout into itself. Its two setters
 * write text to those views and do nothing for a view the layout did not provide.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class TimerRingtoneChooseView extends FrameLayout {
    private HwTextView descText;
    private HwTextView titleText;

    public TimerRingtoneChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        // Inflation uses the application context rather than the view's own context, so resources
        // and theme attributes resolve against the application, not the hosting activity.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View itemView = inflater.inflate(R.layout.layout_timer_ringtone_choose_item, this, true);

        titleText = itemView.findViewById(R.id.hw_title);
        descText = itemView.findViewById(R.id.hw_desc);
    }

    public TimerRingtoneChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * descText is null only if hw_desc was missing from the inflated layout; the call is then
     * ignored.
     */
    public final void setDescription(String text) {
        HwTextView textView = descText;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setTitle(String text) {
        HwTextView textView = titleText;
        if (textView != null) {
            textView.setText(text);
        }
    }
}
