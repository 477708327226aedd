/*
 * Holds references to the child views of one world clock row in a RecyclerView list. The
 * constructor only hands the row view to RecyclerView.ViewHolder, so each field stays null until
 * the code that creates the holder finds the child view and calls its setter. Getters return
 * whatever was stored, including null.
 */
package alarmclock.util;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DigitalClock;
import com.android.deskclock.worldclock.ClockValueLayout;
import com.hihonor.uikit.phone.hnswipelayout.widget.HnSwipeLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * world clock view holder.
 *
 */
public final class WorldClockViewHolder extends RecyclerView.ViewHolder {
    private HnSwipeLayout swipeLayout;
    private RelativeLayout contentLayout;
    private DigitalClock digitalClock;
    private HwTextView titleText;
    private ClockValueLayout valueLayout;
    private View dividerView;

    /**
     * No child lookups happen here; the row view stays reachable through the inherited itemView
     * field.
     */
    public WorldClockViewHolder(View itemView) {
        super(itemView);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public HwTextView getTitleText() {
        return titleText;
    }

    public DigitalClock getDigitalClock() {
        return digitalClock;
    }

    public ClockValueLayout getValueLayout() {
        return valueLayout;
    }

    public View getDividerView() {
        return dividerView;
    }

    public HnSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void setContentLayout(RelativeLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    /**
     * The parameter name differs from the field, but the value is stored as given.
     */
    public void setTitleText(HwTextView title) {
        titleText = title;
    }

    public void setDigitalClock(DigitalClock digitalClock) {
        this.digitalClock = digitalClock;
    }

    public void setValueLayout(ClockValueLayout valueLayout) {
        this.valueLayout = valueLayout;
    }

    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public void setSwipeLayout(HnSwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }
}
