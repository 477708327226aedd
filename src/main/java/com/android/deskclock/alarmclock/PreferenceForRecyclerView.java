/*
 * A Preference whose view is an inflated layout holding a RecyclerViewForShift and a gradient
 * overlay. The repeat period and shift callback may be set before or after the view exists. The
 * setters store the value and forward it when the recycler exists, and onCreateView applies the
 * stored values to each newly inflated recycler. When the period has more than nine alarm times, a
 * scroll listener is registered so that updateGradientVisibility can hide the gradient once the
 * list reaches its bottom.
 */
package com.android.deskclock.alarmclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.deskclock.R;

public class PreferenceForRecyclerView extends Preference {
    private RecyclerViewForShift recyclerView;

    private AlarmRepeatPeriod repeatPeriod;

    private AlarmActionCallback shiftCallback;

    private PreferenceScrollListener scrollListener;

    private View gradientView;

    private ViewGroup container;

    public PreferenceForRecyclerView(Context context) {
        super(context);
    }

    public PreferenceForRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceForRecyclerView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceForRecyclerView(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The list is at its bottom when offset + extent reaches the range. Example: range 2000 with
     * extent 800 hides the gradient at offset 1200 and shows it at offset 1000. Both the recycler
     * and the gradient view must already exist.
     */
    public static void updateGradientVisibility(PreferenceForRecyclerView preference) {
        // 用户滑动到底部，就不显示渐变效果
        int scrollExtent = preference.recyclerView.computeVerticalScrollExtent();
        int scrollRange = preference.recyclerView.computeVerticalScrollRange();
        if (preference.recyclerView.computeVerticalScrollOffset() + scrollExtent >= scrollRange) {
            preference.gradientView.setVisibility(View.GONE);
        } else {
            preference.gradientView.setVisibility(View.VISIBLE);
        }
    }

    public final ViewGroup getContainer() {
        return container;
    }

    /**
     * Detaches from the observer of the recycler currently held; the field still refers to the
     * listener afterwards.
     */
    public final void removeScrollListener() {
        if (recyclerView != null && scrollListener != null) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

    public final void setRepeatPeriod(AlarmRepeatPeriod period) {
        repeatPeriod = period;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRepeatPeriod(period);
    }

    public final void setShiftCallback(AlarmActionCallback callback) {
        shiftCallback = callback;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setShiftCallback(callback);
    }

    /**
     * Ignored when there is no recycler or it is not visible.
     */
    public final void setShifting(boolean isShifting) {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setShifting(isShifting);
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected final View onCreateView(ViewGroup parent) {
        // The view built by the base class is not used; the layout resource is inflated again
        // below.
        super.onCreateView(parent);
        // Must run before recyclerView is reassigned below, so the listener is removed from the
        // previous recycler's observer and not left behind.
        removeScrollListener();
        scrollListener = null;
        LayoutInflater layoutInflater = getContext().getSystemService(LayoutInflater.class);
        if (layoutInflater == null) {
            return null;
        }
        container = (ViewGroup) layoutInflater.inflate(getLayoutResource(), parent, false);
        recyclerView = container.findViewById(R.id.recycler_view);
        gradientView = container.findViewById(R.id.gradient_view);
        if (recyclerView != null) {
            if (repeatPeriod != null) {
                recyclerView.setRepeatPeriod(repeatPeriod);
            }
            if (shiftCallback != null) {
                recyclerView.setShiftCallback(shiftCallback);
            }
            if (gradientView != null) {
                AlarmRepeatPeriod repeatPeriod = this.repeatPeriod;
                // Ten or more alarm times register the listener; with nine or fewer the gradient
                // keeps the visibility set in the layout.
                if (repeatPeriod != null && repeatPeriod.getAlarmTimes().size() > 9) {
                    scrollListener = new PreferenceScrollListener(this);
                    recyclerView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                }
            }
        }
        return container;
    }
}
