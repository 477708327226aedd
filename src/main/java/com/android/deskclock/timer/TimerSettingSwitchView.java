/*
 * Settings row with a title, a description and a switch. A user toggle and setSwitchChecked both
 * reach the timer page the same way. The registered callback is cast to RingtoneChooseListener to
 * get its choose view and page, the page applies the new switch state, and the page's resulting
 * ring-switch state is pushed to CardTransitionAnim. Until setListener is called, nothing is
 * forwarded.
 */
package com.android.deskclock.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.timer.support.RingtoneChooseCallback;
import app.util3.CardTransitionAnim;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class TimerSettingSwitchView extends FrameLayout {
    private HwSwitch choiceSwitch;
    private RingtoneChooseCallback listener;
    private HwTextView descText;
    private HwTextView titleText;

    public TimerSettingSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_timer_setting_switch_item, this, true);

        choiceSwitch = itemView.findViewById(R.id.choose_switch);
        titleText = itemView.findViewById(R.id.hw_title);
        descText = itemView.findViewById(R.id.hw_desc);

        HwSwitch hwSwitch = choiceSwitch;
        // The toggle listener is installed only when all three child views were found; otherwise
        // user toggles are not forwarded.
        if (hwSwitch != null && titleText != null && descText != null) {
            hwSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onSwitchChanged(this, buttonView, isChecked);
            });
        }
    }

    public static void onSwitchChanged(TimerSettingSwitchView view, CompoundButton button, boolean isChecked) {
        RingtoneChooseCallback callback = view.listener;
        if (callback != null) {
            // Every callback given to setListener must be a RingtoneChooseListener; any other
            // implementation throws ClassCastException here.
            RingtoneChooseListener listener = (RingtoneChooseListener) callback;
            TimerRingtoneChooseView rcView = listener.chooseView;
            TimerPage page = listener.timerPage;

            TimerPage.onRingSwitchChanged(page, rcView, isChecked);
            // The value sent is read back from the page after it handled the change, not the raw
            // isChecked.
            CardTransitionAnim.setAudioStopPlaySwitch(TimerPage.getRingSwitchState(page));
        }
    }

    public TimerSettingSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setSwitchChecked(boolean isChecked) {
        HwSwitch hwSwitch = choiceSwitch;
        if (hwSwitch != null) {
            hwSwitch.setChecked(isChecked);
        }
        // Forwarding here does not depend on the switch, so the page is updated even when
        // choose_switch was missing from the layout.
        RingtoneChooseCallback listener = this.listener;
        if (listener != null) {
            RingtoneChooseListener chooseListener = (RingtoneChooseListener) listener;
            TimerRingtoneChooseView rcView = chooseListener.chooseView;
            TimerPage page = chooseListener.timerPage;

            TimerPage.onRingSwitchChanged(page, rcView, isChecked);
            CardTransitionAnim.setAudioStopPlaySwitch(TimerPage.getRingSwitchState(page));
        }
    }

    public final void setListener(RingtoneChooseCallback listener) {
        this.listener = listener;
    }

    public final void setDescription(String text) {
        HwTextView textView = descText;
        if (textView != null) {
            // text must be non-null. Empty text hides the description so the row shows only its
            // title, and non-empty text makes it visible again.
            if (text.isEmpty()) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            }
        }
    }

    public final void setTitle(String text) {
        HwTextView textView = titleText;
        if (textView != null) {
            textView.setText(text);
        }
    }
}
