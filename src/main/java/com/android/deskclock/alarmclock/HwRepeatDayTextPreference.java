package com.android.deskclock.alarmclock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hihonor.android.preference.TextArrowPreference;

/**
 * Row with the alarm's repeat text. A click opens a bubble under the row with the whole text, for
 * texts too long for the row; the bubble follows the text while open.
 */
public class HwRepeatDayTextPreference extends TextArrowPreference {
    private RepeatCallback callback;
    private PopupWindow bubble;
    private View anchor;

    public HwRepeatDayTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCallback(RepeatCallback callback) {
        this.callback = callback;
    }

    public final void dismissBubble() {
        if (bubble != null && bubble.isShowing()) {
            bubble.dismiss();
        }
        bubble = null;
    }

    /**
     * Rereads the repeat text into the row and, when open, into the bubble.
     */
    public final void refreshBubble() {
        String detail = getRepeatDetail();
        setTitle(detail);
        if (bubble != null && bubble.isShowing() && bubble.getContentView() instanceof TextView) {
            ((TextView) bubble.getContentView()).setText(detail);
        }
    }

    private String getRepeatDetail() {
        return callback == null ? "" : callback.getRepeatDetail();
    }

    /**
     * The title is taken before the row is bound: a change made while the list lays the row out
     * would not be shown.
     */
    @Override
    protected void onBindView(View view) {
        anchor = view;
        String detail = getRepeatDetail();
        if (!TextUtils.equals(detail, getTitle())) {
            setTitle(detail);
        }
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        super.onClick();
        if (bubble != null && bubble.isShowing()) {
            dismissBubble();
            return;
        }
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(getRepeatDetail());
        int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        bubble = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        bubble.setOutsideTouchable(true);
        bubble.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE && isOnAnchor(v, event);
            }
        });
        bubble.showAsDropDown(anchor);
    }

    private boolean isOnAnchor(View content, MotionEvent event) {
        int[] contentPos = new int[2];
        int[] anchorPos = new int[2];
        content.getLocationOnScreen(contentPos);
        anchor.getLocationOnScreen(anchorPos);
        float x = event.getX() + contentPos[0] - anchorPos[0];
        float y = event.getY() + contentPos[1] - anchorPos[1];
        return x >= 0 && y >= 0 && x < anchor.getWidth() && y < anchor.getHeight();
    }
}
