/*
 * Handler that redraws a CoverTextView when it gets a message whose what is 1; every other message
 * code goes only to the base handler.
 */
package com.android.deskclock.alarmclock;

import android.os.Handler;
import android.os.Message;

/**
 * CoverTextView刷新Handler
 */
final class CoverTextViewHandler extends Handler {
    final CoverTextView view;

    CoverTextViewHandler(CoverTextView covertextview1) {
        super();
        view = covertextview1;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            CoverTextView textview = view;
            // Drops any further queued refresh messages on the view's refresh handler, so a burst
            // of posts collapses into this one invalidate.
            if (CoverTextView.getRefreshHandler(textview).hasMessages(1)) {
                CoverTextView.getRefreshHandler(textview).removeMessages(1);
            }
            textview.invalidate();
        }
    }
}
