/*
 * Scroll listener that, when the user starts dragging or flinging the list, takes focus off the
 * list's first child and hides the soft keyboard for the list's window. onScroll does nothing, and
 * the idle state leaves focus alone.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.hihonor.android.widget.ListView;

final class ListScrollHideKeyboardListener implements AbsListView.OnScrollListener {
    @Override
    public final void onScroll(
            AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState
                == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Only the first child is checked, so focus in any later row stays where it is; the
            // input method service is obtained through the owning fragment's context.
            if (listView.getChildAt(0).hasFocus()) {
                listView.getChildAt(0).clearFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager)
                                owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
            }
        }
    }

    ListScrollHideKeyboardListener(SetAlarmFragment setAlarmFragment, ListView listView) {
        this.owner = setAlarmFragment;
        this.listView = listView;
    }

    final SetAlarmFragment owner;
    final ListView listView;
}
