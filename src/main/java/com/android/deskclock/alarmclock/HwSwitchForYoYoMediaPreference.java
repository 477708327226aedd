package com.android.deskclock.alarmclock;

import android.content.Context;
import android.graphics.Rect;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Switch row of the media played after the alarm. A long press opens a bubble with the row's
 * description; a touch anywhere outside the bubble closes it.
 */
public class HwSwitchForYoYoMediaPreference extends SwitchPreference {
    private PopupWindow bubble;

    public HwSwitchForYoYoMediaPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void dismissBubble() {
        if (bubble != null && bubble.isShowing()) {
            bubble.dismiss();
        }
        bubble = null;
    }

    /**
     * Fed with the screen's touches: a press outside the open bubble closes it.
     */
    public final void handleTouchEvent(MotionEvent event) {
        if (event == null || bubble == null || !bubble.isShowing()) {
            return;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View content = bubble.getContentView();
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + content.getWidth(),
                location[1] + content.getHeight());
        if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
            dismissBubble();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.setOnLongClickListener(anchor -> showBubble(anchor));
        // Being long-clickable, the row takes its taps from the list, so a tap toggles here.
        view.setOnClickListener(row -> onClick());
    }

    private boolean showBubble(View anchor) {
        CharSequence summary = getSummary();
        if (TextUtils.isEmpty(summary) || anchor.getWindowToken() == null) {
            return false;
        }
        dismissBubble();
        TextView textView = new TextView(getContext());
        textView.setText(summary);
        int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        bubble = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        bubble.showAsDropDown(anchor);
        return true;
    }
}
