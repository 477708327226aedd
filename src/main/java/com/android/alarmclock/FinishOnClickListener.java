/*
 * Finishes the given edit activity when the view it is attached to is clicked. The listener keeps
 * a reference to that activity for as long as it lives.
 */
package com.android.alarmclock;

import android.view.View;

/**
 * Closes the edit activity on click.
 */
final class FinishOnClickListener implements View.OnClickListener {

    final MediumCardEditActivity mediumCardEditActivity;

    FinishOnClickListener(MediumCardEditActivity theMediumCardEditActivity) {
        mediumCardEditActivity = theMediumCardEditActivity;
    }

    @Override
    public void onClick(View view) {
        mediumCardEditActivity.finish();
    }
}
