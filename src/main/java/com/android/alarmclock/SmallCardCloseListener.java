/*
 * Click listener that closes the small-card edit activity by finishing it; the clicked view is
 * ignored.
 */
package com.android.alarmclock;

import android.view.View;

final class SmallCardCloseListener implements View.OnClickListener {
    final SmallCardEditActivity activity;

    SmallCardCloseListener(SmallCardEditActivity smallCardEditActivity) {
        this.activity = smallCardEditActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
