package c;

import android.content.Context;

import app.util3.SearchProviderUtils;

import java.util.HashSet;

/**
 * Search-index job queued on the SearchProviderUtils worker thread. Kind 3 removes the index
 * entries of the given alarm ids.
 */
public final class LoadResultTask implements Runnable {
    public final int kind;
    public final Context context;
    public final HashSet<Integer> alarmIds;

    public LoadResultTask(int kind, Context context, HashSet<Integer> alarmIds) {
        this.kind = kind;
        this.context = context;
        this.alarmIds = alarmIds;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            SearchProviderUtils.deleteAlarmIndexes(context, alarmIds);
        }
    }
}
