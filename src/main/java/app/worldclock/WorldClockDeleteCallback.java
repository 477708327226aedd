/*
 * Serves the recycler view's delete animation for the world clock page. It maps items to adapter
 * positions, removes CityInfo items from the adapter, and clears the shared deleting flag after a
 * success.
 */
package app.worldclock;

import android.view.View;

import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

final class WorldClockDeleteCallback implements HwRecyclerView.DeleteAnimatorCallback {
    final WorldClockPage page;

    WorldClockDeleteCallback(WorldClockPage page) {
        this.page = page;
    }

    @Override
    public final int getItemPosition(Object item) {
        // Falls back to position 0 when the page has no adapter yet.
        return WorldClockPage.getAdapter(this.page) != null ? WorldClockPage.getAdapter(this.page).getItemPosition(item) : 0;
    }

    @Override
    public final int getPositionByView(View view) {
        return 0;
    }

    @Override
    public final void notifyResult(boolean isSuccess) {
        if (isSuccess) {
            // Only a success clears the flag that WorldClockSwipeListener sets; after a failed
            // result, further swipe deletes stay blocked.
            WorldClockPage.setDeleting(false);
        }
    }

    @Override
    public final void remove(Object item) {
        if (WorldClockPage.getRecyclerView(this.page) == null) {
            return;
        }
        if (item instanceof CityInfo) {
            WorldClockPage.getAdapter(this.page).removeCity((CityInfo) item);
        }
    }
}
