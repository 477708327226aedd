/*
 * RecyclerView adapter that always shows one placeholder item sized to fill the list.
 * onCreateViewHolder picks the layout from the muslim mode and the loading flag, then sets side
 * padding and the item height; onBindViewHolder reapplies that height. In landscape, excluding
 * foldables, the height is the list height minus bottomOffset; otherwise it is the full list
 * height. The loading layout posts an ActionRunnable2 that asks the clock to update its UI three
 * seconds later, and recycling the item removes all pending callbacks on the adapter's handler.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import alarmclock.util.AlarmViewHolder;

import app.util3.DeskUtils;
import app.util3.Logger2;

public final class NoAlarmAdapter extends RecyclerView.Adapter {
    public NoAlarmAdapter(Activity activity, HwRecyclerView recyclerView) {
        inflater = LayoutInflater.from(activity);
        context = activity;
        view = recyclerView;
    }

    private LayoutInflater inflater;
    private Activity context;
    private HwRecyclerView view;
    private int bottomOffset = 0;
    private AlarmClock clock;
    private Boolean showLoading = false;
    /**
     * Handler bound to the looper of the thread that builds the adapter; it carries the delayed
     * clock refresh.
     */
    private Handler handler = new Handler();

    static AlarmClock getClock(NoAlarmAdapter noAlarmAdapter) {
        return noAlarmAdapter.clock;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setClock(AlarmClock alarmClock) {
        this.clock = alarmClock;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Always exactly one item, whatever the data; its position doubles as its id.
     */
    @Override public int getItemCount() {
        return 1;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AlarmViewHolder alarmViewHolder = (AlarmViewHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = alarmViewHolder.itemView.getLayoutParams();
        // Each bind reapplies the fill height computed in onCreateViewHolder.
        layoutParams.height = DeskUtils.isLandscapeExcludingFoldable(context)
                ? view.getHeight() - bottomOffset : view.getHeight();
        alarmViewHolder.itemView.setLayoutParams(layoutParams);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view1;
        if (MuslimAlarmController.getMuslimMode() == 1) {
            // The loading layout appears only when loading was requested and location is enabled;
            // the clock must be set before the 3000 ms delay runs out, since the runnable calls
            // updateUi(false) on it.
            if (showLoading && MuslimUtils.isLocationEnabled(context)) {
                view1 = inflater.inflate(R.layout.muslim_loading_layout, null);
                handler.postDelayed(new ActionRunnable2(0, this), 3000L);
            } else {
                view1 = inflater.inflate(R.layout.muslim_no_alarm_lyt, null);
            }
        } else {
            view1 = inflater.inflate(R.layout.no_alarm_lyt, null);
        }
        // The placeholder view is marked disabled.
        view1.setEnabled(false);

        boolean angle_flag = DeskUtils.isLandscapeExcludingFoldable(context);
        if (angle_flag) {
            // Landscape keeps the existing side padding; other orientations add the display's left
            // and right safe insets. Top and bottom padding become 0 in both cases.
            view1.setPadding(view1.getPaddingLeft(), 0, view1.getPaddingRight(), 0);
        } else {
            Rect safeInset = DeskUtils.getDisplaySafeInsets();
            view1.setPadding(view1.getPaddingLeft() + safeInset.left, 0,
                    view1.getPaddingRight() + safeInset.right, 0);
            Logger2.debug("MuslimClock", "getView fit RingDisplaySafeInsets done");
        }

        // Fill remaining space
        int height;
        boolean angle_flag1 = DeskUtils.isLandscapeExcludingFoldable(context);
        if (angle_flag1) {
            // For example, a list 1200 px high with a bottomOffset of 150 gives an item 1050 px
            // high; before the list is laid out, its height reads 0.
            height = view.getHeight() - bottomOffset;
        } else {
            height = view.getHeight();
        }
        view1.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        view1.setBackground(ContextCompat.getDrawable(context, R.color.translateColor));
        return new AlarmViewHolder(view1);
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled((AlarmViewHolder) holder);
        // A null token removes all callbacks and messages, so a pending loading refresh is dropped
        // when the item is recycled.
        handler.removeCallbacksAndMessages(null);
    }
}
