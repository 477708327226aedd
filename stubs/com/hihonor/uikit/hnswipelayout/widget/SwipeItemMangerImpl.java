// Stand-in for the maker's uikit class com.hihonor.uikit.hnswipelayout.widget.SwipeItemMangerImpl (not served by any registry).
package com.hihonor.uikit.hnswipelayout.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which rows of an adapter are open. Each bound row's HnSwipeLayout (found by the adapter's
 * getSwipeLayoutResourceId) reports its state here; in Mode.Single opening a row closes the others.
 *
 * @param <T> the adapter
 */
public class SwipeItemMangerImpl<T extends SwipeAdapterInterface> implements SwipeItemMangerInterface {
    private final T adapter;

    private final Set<Integer> openPositions = new HashSet<>();

    private final Set<HnSwipeLayout> shownLayouts = new HashSet<>();

    private Attributes.Mode mode = Attributes.Mode.Single;

    private SwipeDismissCallback dismissCallback;

    public SwipeItemMangerImpl(T adapter) {
        this.adapter = adapter;
    }

    /** Connects the swipe layout inside the row view to the row's adapter position. */
    public void bind(View view, int position) {
        int resId = adapter.getSwipeLayoutResourceId(position);
        View found = view == null ? null : view.findViewById(resId);
        if (!(found instanceof HnSwipeLayout)) {
            return;
        }
        HnSwipeLayout layout = (HnSwipeLayout) found;
        Object tag = layout.getTag(resId);
        RowState state;
        if (tag instanceof RowState) {
            state = (RowState) tag;
        } else {
            state = new RowState(this);
            layout.addSwipeListener(state);
            layout.setTag(resId, state);
            shownLayouts.add(layout);
        }
        state.position = position;
        if (isOpen(position)) {
            layout.open(false, false);
        } else {
            layout.close(false, false);
        }
    }

    public void setDismissCallback(SwipeDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /** Closes the row at once, forgets it as open and tells the dismiss callback. */
    public void deleteItem(View view, int position) {
        if (view != null) {
            View found = view.findViewById(adapter.getSwipeLayoutResourceId(position));
            if (found instanceof HnSwipeLayout) {
                ((HnSwipeLayout) found).close(false, false);
            }
        }
        openPositions.remove(position);
        if (dismissCallback != null) {
            dismissCallback.onDismiss(view, position);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        adapter.notifyDatasetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDatasetChanged();
    }

    @Override
    public void closeAllExcept(HnSwipeLayout layout) {
        for (HnSwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (HnSwipeLayout shown : shownLayouts) {
            shown.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<HnSwipeLayout> getOpenLayouts() {
        List<HnSwipeLayout> open = new ArrayList<>();
        for (HnSwipeLayout shown : shownLayouts) {
            if (shown.getOpenStatus() == HnSwipeLayout.Status.Open) {
                open.add(shown);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(HnSwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode == null ? Attributes.Mode.Single : mode;
        openPositions.clear();
        shownLayouts.clear();
    }

    /**
     * Swipe state of one bound row.
     */
    private static final class RowState extends SimpleSwipeListener {
        private final SwipeItemMangerImpl<?> manager;

        int position;

        RowState(SwipeItemMangerImpl<?> manager) {
            this.manager = manager;
        }

        @Override
        public void onStartOpen(HnSwipeLayout layout) {
            if (manager.mode == Attributes.Mode.Single) {
                manager.closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(HnSwipeLayout layout) {
            if (manager.mode == Attributes.Mode.Single) {
                manager.openPositions.clear();
            }
            manager.openPositions.add(position);
        }

        @Override
        public void onClose(HnSwipeLayout layout) {
            manager.openPositions.remove(position);
        }
    }
}
