/*
 * Handles a click on a world clock row by calling full() on that row's swipe layout.
 */
package app.worldclock;

import android.view.View;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;

import alarmclock.util.WorldClockViewHolder;

public final class WorldClockClickListener implements View.OnClickListener {
    public final WorldClockAdapter adapter;
    public final WorldClockViewHolder viewHolder;

    public WorldClockClickListener(WorldClockAdapter adapter, WorldClockViewHolder worldClockViewHolder, int i) {
        this.adapter = adapter;
        this.viewHolder = worldClockViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ((HnSwipeLayout) this.viewHolder.itemView.findViewById(R.id.swipe)).full();
    }
}
