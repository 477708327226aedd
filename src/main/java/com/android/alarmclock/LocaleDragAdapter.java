/*
 * Backs a RecyclerView that lists a medium card's cities and lets the user reorder them by
 * dragging or tap one to replace it. Each move reorders the list, saves the first four cities'
 * time zones and city indexes as the widget's WidgetCityConfig, and updates the widget. attachTo
 * must be called to connect the ItemTouchHelper before drags work.
 */
package com.android.alarmclock;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DeskClockApplication;
import app.worldclock.CityInfo;
import app.worldclock.CityNameHelper;
import com.android.deskclock.card.MediumCardAppWidgetProvider;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter that lets the cities of a medium card be reordered by drag and drop.
 */
public final class LocaleDragAdapter extends RecyclerView.Adapter {
    /**
     * A raw list whose elements are read as CityInfo. The list passed to the constructor is
     * reordered in place, so the caller's reference sees the new order.
     */
    private final ArrayList items;
    private final ItemTouchHelper touchHelper;
    private final MediumCardEditActivity activity;
    private int appWidgetId;

    /**
     * Constructor
     *
     * @param fromCityIndexes the CityInfo info array
     * @param appWidgetId     appwidgetid
     * @param theActivity     activity
     */
    public LocaleDragAdapter(MediumCardEditActivity theActivity,
        ArrayList fromCityIndexes, int appWidgetId) {
        items = fromCityIndexes;
        activity = theActivity;
        this.appWidgetId = appWidgetId;
        // Set up the item touch helper
        float dragElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            8.0F,
            activity.getResources().getDisplayMetrics());
        // The 8dp elevation is converted to pixels for the drag callback; at a density of 3.0 it
        // is 24 pixels.
        touchHelper = new ItemTouchHelper(new DragItemTouchCallback(this, dragElevation));
    }

    /**
     * Moves one item by adjacent swaps, so every item in between shifts by one place. Moving 0 to
     * 2 in [A, B, C, D] swaps positions 0 and 1, then 1 and 2, which gives [B, C, A, D]. Negative
     * positions are logged and skip the swaps.
     */
    void onItemMove(int sourceIndex, int destinationIndex) {
        if (sourceIndex >= 0 && destinationIndex >= 0) {
            if (sourceIndex < destinationIndex) {
                for (int i = sourceIndex; i < destinationIndex; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = sourceIndex; i > destinationIndex; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
        } else {
            Log.e("LocaleDragAndDropAdapter",
                "Negative position in onItemMove " + sourceIndex + " -> " + destinationIndex);
        }
        notifyItemMoved(sourceIndex, destinationIndex);
        DeskClockApplication instance = DeskClockApplication.getInstance();
        // Indexes 0 to 3 are read, so the list must hold at least four cities; only those four are
        // saved.
        String timezone0 = ((CityInfo) items.get(0)).getTimeZone();
        String timezone1 = ((CityInfo) items.get(1)).getTimeZone();
        String timezone2 = ((CityInfo) items.get(2)).getTimeZone();
        String timezone3 = ((CityInfo) items.get(3)).getTimeZone();
        String cityInfo0 = ((CityInfo) items.get(0)).getCityIndex();
        String cityInfo1 = ((CityInfo) items.get(1)).getCityIndex();
        String cityInfo2 = ((CityInfo) items.get(2)).getCityIndex();
        String cityInfo3 = ((CityInfo) items.get(3)).getCityIndex();
        WidgetCityConfig config = new WidgetCityConfig(appWidgetId, timezone0, timezone1, timezone2,
            timezone3, cityInfo0, cityInfo1, cityInfo2, cityInfo3);
        // The config carries appWidgetId, so each widget instance keeps its own city order.
        WidgetConfigStore.saveConfig(instance, config);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(
            DeskClockApplication.getInstance());
        // 刷新卡片
        MediumCardAppWidgetProvider.updateWidget(DeskClockApplication.getInstance(), widgetManager,
            appWidgetId);
    }

    /**
     * The helper is created but not attached in the constructor, so this call is needed before any
     * drag takes effect.
     */
    public void attachTo(RecyclerView view) {
        touchHelper.attachToRecyclerView(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Opens city selection for the given position with request type 10 and the replace
     * description, then plays the slide-in-from-bottom transition.
     */
    static void startReplaceCity(LocaleDragAdapter localDragAdapter, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", 10);
        bundle.putString("request_description", "HWDESKCLOCK_REPLACE_CITY");
        CityNameHelper.startCitySelection(localDragAdapter.activity, pos, bundle, false);
        if (localDragAdapter.activity != null) {
            localDragAdapter.activity.overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DragHandleHolder instances.
        DragHandleHolder dragHandleHolder = (DragHandleHolder) holder;
        String string = ((CityInfo) items.get(position)).getCityName();
        LocaleDragCell dragCell = dragHandleHolder.getDragCell();
        dragCell.setLabelText(string);
        dragCell.revealDragHandle();
        dragCell.showDragHandle();
        // A new click listener is made on each bind, so it refers to the holder that is currently
        // shown.
        dragCell.setOnClickListener(new ItemClickListener(this, dragHandleHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false because RecyclerView adds the view itself. The layout's root must
        // be a LocaleDragCell for the cast to succeed.
        LocaleDragCell cell = (LocaleDragCell) inflater.inflate(R.layout.locale_drag_cell, parent,
            false);
        DragHandleHolder holder = new DragHandleHolder(this, cell);
        return holder;
    }

    /**
     * Static accessor for the adapter's private touch helper.
     */
    static ItemTouchHelper getTouchHelper(LocaleDragAdapter instance) {
        return instance.touchHelper;
    }

}
