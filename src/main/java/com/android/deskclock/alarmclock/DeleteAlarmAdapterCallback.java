package com.android.deskclock.alarmclock;

import com.hihonor.android.widget.ListView;

import app.util3.Logger2;

/**
 * 拦截{@link com.hihonor.android.widget.ListView ListView}的删除动画执行回调
 */
final class DeleteAlarmAdapterCallback implements ListView.DeleteAnimatorCallback {
    final DeleteAlarmActivity activity;

    DeleteAlarmAdapterCallback(DeleteAlarmActivity activity) {
        this.activity = activity;
    }

    /**
     * Index of item in the alarm list. Returns 0 with no adapter or no list, and -1 when item is not
     * in the list.
     */
    public final int getItemPosition(Object item) {
        if (DeleteAlarmActivity.getAdapter(activity) == null) {
            return 0;
        }
        // The list is read from the activity that owns the adapter.
        DeleteAlarmActivity owner = DeleteAlarmActivity.getAdapter(activity).activity;
        return DeleteAlarmActivity.getAlarmList(owner) != null
                ? DeleteAlarmActivity.getAlarmList(owner).indexOf(item) : 0;
    }

    public final void notifyDataSetChanged() {
        if (DeleteAlarmActivity.getAdapter(activity) == null) {
            return;
        }
        Logger2.d("DeleteAlarmActivity", "notifyDataSetChanged");
        DeleteAlarmActivity.getAdapter(activity).notifyDataSetChanged();
    }

    /**
     * Runs after the delete animation. It re-enables delete and closes the activity whether or not
     * the result is true.
     */
    public final void notifyResult(boolean result) {
        if (DeleteAlarmActivity.getAdapter(activity) == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("notifyResult result ");
        sb.append(result);
        sb.append(", mItemCount ");
        sb.append(DeleteAlarmActivity.getAdapter(activity).getCount());
        Logger2.d("DeleteAlarmActivity", sb.toString());
        DeleteAlarmActivity.enableDelete(activity);
        activity.finish();
    }

    /**
     * Removes the first occurrence of item. If item is absent, the list stays unchanged. Nothing
     * happens without an adapter.
     */
    public final void remove(Object item) {
        if (DeleteAlarmActivity.getAdapter(activity) == null) {
            return;
        }
        DeleteAlarmActivity owner = DeleteAlarmActivity.getAdapter(activity).activity;
        if (DeleteAlarmActivity.getAlarmList(owner) != null) {
            DeleteAlarmActivity.getAlarmList(owner).remove(item);
        }
        StringBuilder sb = new StringBuilder("removeItem mItemCount ");
        sb.append(DeleteAlarmActivity.getAdapter(activity).getCount());
        Logger2.d("DeleteAlarmActivity", sb.toString());
    }
}
