/*
 * Deletes a city when its row's swipe delete fires. The fill animation always plays, but the
 * delete runs only when no other delete is in progress. It records the city in the shared deleted
 * list and sets the deleting flag that WorldClockDeleteCallback clears on success. It then removes
 * the city from the content provider, CityNameHelper and the page's index list.
 */
package app.worldclock;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout;
import com.hihonor.uikit.hnswipelayout.widget.SimpleSwipeListener;

import app.util3.Logger2;

final class WorldClockSwipeListener extends SimpleSwipeListener {
    final WorldClockPage page;

    WorldClockSwipeListener(WorldClockPage page) {
        this.page = page;
    }

    @Override
    public final void onDelete(HnSwipeLayout hnSwipeLayout) {
        com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout swipeLayout = (com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout) hnSwipeLayout;
        super.onDelete(swipeLayout);
        swipeLayout.playFillAnimatorSet();
        // The row must carry its CityInfo under the R.id.city_position tag.
        CityInfo cityInfo = (CityInfo) swipeLayout.getTag(R.id.city_position);
        if (!WorldClockPage.isDeleting()) {
            // The deleted list is reset so it holds only this city.
            WorldClockPage.getDeletedCities().clear();
            WorldClockPage.getDeletedCities().add(cityInfo);
            WorldClockPage.setDeleting(true);
            WorldClockPage worldClockPage = this.page;
            if (worldClockPage.getContext() == null) {
                return;
            }
            worldClockPage.getContext().getContentResolver().delete(LocationColumns.CONTENT_URI, "city_index = ? ", new String[]{cityInfo.getCityIndex()});
            CityNameHelper.removeCityNames(worldClockPage.getContext(), cityInfo.getCityIndex());
            WorldClockPage.getCityIndexList(worldClockPage).remove(cityInfo.getCityIndex());
            Logger2.d("WorldClockPage", "swipe_view -> click delete button , city.displayName = " + cityInfo.getCityName());
        }
    }
}
