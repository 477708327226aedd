/*
 * Binds a list of CityInfo entries to swipe-to-delete rows in a recycler view, with an optional
 * single footer as the last item. Creating a row inflates the item layout and pads it by
 * orientation, device type and display safe insets. It also records the row's digital clock and
 * value layout in lists that startClocks, stopClocks and releaseClocks later walk as a group.
 * Binding fills in the city name and time zone, attaches click, long-click and swipe listeners,
 * and picks the drag edge by text direction. The owning page is held through a weak reference, and
 * binding returns early once the page is gone.
 */
package app.worldclock;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DigitalClock;
import com.android.deskclock.alarmclock.SwipeAlarmAdapter;
import com.android.deskclock.worldclock.ClockValueLayout;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;

import alarmclock.util.WorldClockViewHolder;

import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class WorldClockAdapter extends SwipeAlarmAdapter {

    private static final String TAG = "WorldClockPage";

    /**
     * View-type code for city rows; every position except the footer's gets it.
     */
    private static final int CITY_HEAD_ITEM = 0;

    /**
     * View-type code for the footer, used only while a footer view is set.
     */
    private static final int CITY_FOOTER_ITEM = 1;

    private WeakReference<WorldClockPage> fragmentRef;

    private ArrayList<CityInfo> cities;

    private View footerView;

    /**
     * Divider view of the most recently bound city row; generateView returns it.
     */
    private View lastBoundView;

    private HwRecyclerView recyclerView;

    /**
     * Swipe layout of the last bound row, overwritten on each bind.
     */
    private HnSwipeLayout swipeLayout = null;

    /**
     * Distinct DigitalClock views from created rows. Entries are only ever added here, so the list
     * grows with each newly inflated row.
     */
    private ArrayList<DigitalClock> digitalClocks;

    /**
     * Distinct value layouts from created rows. The list is created lazily and only ever added to.
     */
    private ArrayList<ClockValueLayout> valueLayouts;

    /**
     * Constructor
     *
     * @param weakReference WeakReference
     * @param cities        ArrayList<CityInfo>
     * @param recyclerView  HwRecyclerView
     */
    WorldClockAdapter(WeakReference<WorldClockPage> weakReference, ArrayList<CityInfo> cities,
            HwRecyclerView recyclerView) {
        // On null cities or an already collected page the constructor returns with the list and
        // context unset. The adapter then reports zero items until updateData supplies a list.
        if (cities == null) {
            return;
        }
        fragmentRef = weakReference;
        if (fragmentRef.get() == null) {
            return;
        }
        mContext = fragmentRef.get().getContext();
        this.cities = cities;
        digitalClocks = new ArrayList<>(cities.size());
        this.recyclerView = recyclerView;
    }

    public void updateData(List<CityInfo> list) {
        // The given list is cast to ArrayList and kept by reference, so it must be an ArrayList.
        // Later removeCity calls edit this same list.
        cities = (ArrayList<CityInfo>) list;
        notifyDataSetChanged();
    }

    @Override
    public View generateView() {
        return lastBoundView;
    }

    @Override
    public int getItemCount() {
        // The footer counts as one extra trailing item: 3 cities plus a footer gives 4, and the
        // footer sits at position 3.
        int count = cities == null ? 0 : cities.size();
        return footerView != null ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int item) {
        // Only the last position is the footer, and only when a footer has been added.
        if (footerView != null && item == getItemCount() - 1) {
            return CITY_FOOTER_ITEM;
        }
        return CITY_HEAD_ITEM;
    }

    /**
     * For the footer type this returns a holder around the one stored footer view. Otherwise it
     * inflates a city row, registers its clock views, pads it for the screen and wraps it in a
     * holder. It returns null if inflation yields no view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WorldClockViewHolder viewHolder = null;
        if (footerView != null && viewType == CITY_FOOTER_ITEM) {
            return new WorldClockViewHolder(footerView);
        }
        View group = LayoutInflater.from(fragmentRef.get().getContext())
                .inflate(R.layout.world_clock_list_item, parent, false);
        if (group == null) {
            Logger2.e(TAG, "onCreateViewHolder -> view is null");
            return null;
        }
        group.setHapticFeedbackEnabled(false);
        // Each distinct clock view is registered once, so the start, stop and release loops reach
        // every row created so far.
        if (cities != null) {
            if (digitalClocks == null) {
                digitalClocks = new ArrayList<>(cities.size());
            }
            DigitalClock digitalClockFor = group.findViewById(R.id.digital_clock);
            if (digitalClockFor != null && !digitalClocks.contains(digitalClockFor)) {
                digitalClocks.add(digitalClockFor);
            }
        }

        if (cities != null) {
            ClockValueLayout valueLayout = group.findViewById(R.id.gmt_d_value);
            if (valueLayout != null) {
                if (valueLayouts == null) {
                    valueLayouts = new ArrayList<>(cities.size());
                }
                if (!valueLayouts.contains(valueLayout)) {
                    valueLayouts.add(valueLayout);
                }
            }
        }

        // initRingPadding
        if (fragmentRef.get() == null) {
            Logger2.e(TAG, "initRingPadding -> WorldClock is null");
        } else {
            RelativeLayout relativeLayout = group.findViewById(R.id.content);
            // In landscape (foldables excluded), tablets keep the padding they already have and
            // other devices get 18 dp on the left and right.
            if (DeskUtils.isLandscapeExcludingFoldable(fragmentRef.get().getContext())) {
                if (DeskUtils.isTabletCharacteristic()) {
                    View view = group.findViewById(R.id.world_clock_head_item);
                    if (view != null) {
                        view.setPadding(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
                    }
                    relativeLayout.setPadding(relativeLayout.getPaddingStart(), relativeLayout.getPaddingTop(),
                            relativeLayout.getPaddingEnd(), relativeLayout.getPaddingBottom());
                } else {
                    relativeLayout.setPadding(DeskUtils.dpToPx(fragmentRef.get().getContext(), 18),
                            relativeLayout.getPaddingTop(),
                            DeskUtils.dpToPx(fragmentRef.get().getContext(), 18),
                            relativeLayout.getPaddingBottom());
                }
            } else {
                // Widen the swipe view by the right safe inset and pad the content by both insets
                RelativeLayout contentLayout = group.findViewById(R.id.swipe_view);
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                Rect rect = DeskUtils.getDisplaySafeInsets();
                // The right inset is added to the swipe view's width in place. The params are then
                // set back so the new width takes effect.
                layoutParams.width += rect.right;
                contentLayout.setLayoutParams(layoutParams);
                // Tablets and fully unfolded foldables get 18 dp plus the insets only when a notch
                // is enabled. Otherwise the insets are added on top of the layout's existing
                // padding.
                if (DeskUtils.isTabletCharacteristic() || DeskUtils.isFoldableDeviceFull()) {
                    if (UiUtils.isNotchEnabled(fragmentRef.get().getContext())) {
                        relativeLayout.setPadding(DeskUtils.dpToPx(fragmentRef.get().getContext(), 18) + rect.left,
                                relativeLayout.getPaddingTop(),
                                DeskUtils.dpToPx(fragmentRef.get().getContext(), 18) + rect.right,
                                relativeLayout.getPaddingBottom());
                    } else {
                        relativeLayout.setPadding(relativeLayout.getPaddingStart() + rect.left,
                                relativeLayout.getPaddingTop(),
                                relativeLayout.getPaddingEnd() + rect.right,
                                relativeLayout.getPaddingBottom());
                    }
                } else {
                    // With insets of left 0 and right 80 px, the row gets 18 dp of left padding
                    // and 18 dp plus 80 px of right padding.
                    relativeLayout.setPadding(DeskUtils.dpToPx(fragmentRef.get().getContext(), 18) + rect.left,
                            relativeLayout.getPaddingTop(),
                            DeskUtils.dpToPx(fragmentRef.get().getContext(), 18) + rect.right,
                            relativeLayout.getPaddingBottom());
                }
            }
        }

        // A holder already stored as the view's tag is reused. Otherwise one is built, its
        // subviews are wired in, and it is stored as the tag.
        Object tag = group.getTag();
        if (tag instanceof WorldClockViewHolder) {
            viewHolder = (WorldClockViewHolder) tag;
        }
        if (viewHolder == null) {
            viewHolder = new WorldClockViewHolder(group);
            viewHolder.setDividerView(group);
            viewHolder.setTitleText(group.findViewById(R.id.city_label));
            viewHolder.setDigitalClock(group.findViewById(R.id.digital_clock));
            viewHolder.setValueLayout(group.findViewById(R.id.gmt_d_value));
            viewHolder.setSwipeLayout(group.findViewById(R.id.swipe));
            viewHolder.setContentLayout(group.findViewById(R.id.content));
            group.setTag(viewHolder);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int item) {
        WorldClockViewHolder worldClockViewHolder = (WorldClockViewHolder) viewHolder;
        // Footer rows need no binding and are shown as stored.
        if (getItemViewType(item) == CITY_FOOTER_ITEM) {
            return;
        }
        if (cities == null || cities.size() == 0) {
            Logger2.e(TAG, "the mCities is null or size = 0.");
            return;
        }
        if (fragmentRef == null || fragmentRef.get() == null) {
            Logger2.d(TAG, "mWrfWorldClock = null.");
            return;
        }
        // Saved so generateView returns the divider of the row bound last.
        lastBoundView = worldClockViewHolder.getDividerView();
        HnCardEffectUtils.drawCardBackground(worldClockViewHolder.getContentLayout(), this,
                worldClockViewHolder.getAdapterPosition(), recyclerView.getCardDrawableId());

        WorldClockPage worldClockPage = fragmentRef.get();
        CityInfo cityInfo = cities.get(item);
        WorldClockPage page = fragmentRef.get();
        if (page == null) {
            Logger2.d(TAG, "worldClockPage = null.");
        } else {
            worldClockViewHolder.getTitleText().setText(cityInfo.getCityName());
            worldClockViewHolder.getDigitalClock().setTimeZone(cityInfo.getTimeZone());
            worldClockViewHolder.getValueLayout().setTimeZoneId(cityInfo.getTimeZone());
            // When the UI language is Portuguese, spaceOutDots is applied to the value layout.
            if ("pt".equals(page.getResources().getConfiguration().locale.getLanguage())) {
                worldClockViewHolder.getValueLayout().spaceOutDots();
            }
        }
        // New listener objects are made on every bind and replace those from an earlier binding of
        // the same view.
        worldClockViewHolder.getContentLayout().setOnLongClickListener(new WorldClockLongClickListener(this));
        swipeLayout = worldClockViewHolder.getSwipeLayout();
        worldClockViewHolder.itemView.findViewById(R.id.swipe_view)
                .setOnClickListener(new WorldClockClickListener(this, worldClockViewHolder, item));
        // Each rebind overwrites this tag, so it always holds the city currently shown in the row.
        swipeLayout.setTag(R.id.city_position, cityInfo);
        swipeLayout.setShowMode(HnSwipeLayout.ShowMode.PullOut);
        // In right-to-left locales the swipe view drags from the left edge, otherwise from the
        // right. Right swipe is enabled in both cases.
        if (DeskUtils.isRtlDefaultLocale()) {
            swipeLayout.addDrag(HnSwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.swipe_view));
            swipeLayout.setRightSwipeEnabled(true);
        } else {
            swipeLayout.addDrag(HnSwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.swipe_view));
            swipeLayout.setRightSwipeEnabled(true);
        }
        swipeLayout.setSwipeMode(HnSwipeLayout.SwipeMode.Delete);
        // If this position is still open, every open item is closed before the row is reused.
        if (isOpen(item)) {
            closeAllItems();
        }
        // The tag records that a swipe listener is already attached, so a recycled row never gets
        // a second one.
        if (!(swipeLayout.getTag(R.id.swipe_view) instanceof WorldClockSwipeListener)) {
            WorldClockSwipeListener swipeListener = new WorldClockSwipeListener(worldClockPage);
            swipeLayout.setTag(R.id.swipe_view, swipeListener);
            swipeLayout.addSwipeListener(swipeListener);
        }
        super.onBindViewHolder(worldClockViewHolder, item);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so a row's ID changes when a city above it is removed.
        return position;
    }

    public void addFooterView(View footer) {
        footerView = footer;
        // Notifies an insert at the new last position, where the footer now sits; with 3 cities
        // that is position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getFooterViewsCount() {
        return footerView == null ? 0 : 1;
    }

    public int getItemPosition(Object object) {
        // Uses List.indexOf equality and returns -1 for an object not in the list.
        return cities.indexOf(object);
    }

    public void removeCity(CityInfo cityInfo) {
        // Removes the city from the shared list without sending any change notification.
        cities.remove(cityInfo);
    }

    /**
     * Starts every registered clock, including those in rows that are created but not on screen.
     */
    public void startClocks() {
        if (digitalClocks != null) {
            for (DigitalClock digitalClock : digitalClocks) {
                digitalClock.startClock();
            }
        }
    }

    /**
     * Stops every registered clock and refreshes every registered value layout.
     */
    public void stopClocks() {
        if (digitalClocks != null) {
            for (DigitalClock digitalClock : digitalClocks) {
                digitalClock.stopClock();
            }
        }

        if (valueLayouts != null) {
            for (ClockValueLayout valueLayout : valueLayouts) {
                valueLayout.refresh();
            }
        }
    }

    /**
     * These static accessors give other classes in the package access to private adapter state.
     */
    static WeakReference<WorldClockPage> getFragmentRef(WorldClockAdapter adapter) {
        return adapter.fragmentRef;
    }

    /**
     * Releases every registered clock and refreshes the value layouts; both lists are kept as they
     * are.
     */
    static void releaseClocks(WorldClockAdapter adapter) {
        if (adapter.digitalClocks != null) {
            for (DigitalClock clock : adapter.digitalClocks) {
                clock.releaseClock();
            }
        }

        if (adapter.valueLayouts != null) {
            for (ClockValueLayout clock : adapter.valueLayouts) {
                clock.refresh();
            }
        }
    }
}
