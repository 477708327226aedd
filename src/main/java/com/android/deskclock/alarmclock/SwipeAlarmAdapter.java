/*
 * Abstract RecyclerView adapter that passes all swipe open, close and delete bookkeeping to a
 * SwipeItemMangerImpl built around it. It also answers card-layout queries. Subclasses supply the
 * swipe layout id and the view to bind, and onBindViewHolder hands that view and its position to
 * the manager. Card paddings and inset offsets depend on whether the device is a tablet or a fully
 * opened foldable, and the paddings also depend on the notch setting.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.uikit.hnswipelayout.widget.Attributes;
import com.hihonor.uikit.hnswipelayout.widget.HnSwipeLayout;
import com.hihonor.uikit.hnswipelayout.widget.SwipeAdapterInterface;
import com.hihonor.uikit.hnswipelayout.widget.SwipeDismissCallback;
import com.hihonor.uikit.hnswipelayout.widget.SwipeItemMangerImpl;
import com.hihonor.uikit.hnswipelayout.widget.SwipeItemMangerInterface;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;

import java.util.List;

import app.util3.DeskUtils;
import app.util3.UiUtils;

public abstract class SwipeAlarmAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements SwipeItemMangerInterface, SwipeAdapterInterface, HnCardTypeCallBack {
    /**
     * Card padding in dp, the same value as the literal 6 in getCardPaddingStart and
     * getCardPaddingEnd.
     */
    public static final int PADDING = 6;
    /**
     * Read only by the card-padding methods, for the notch check. It is never assigned in this
     * class, so a subclass has to set it before those run.
     */
    protected Context mContext;
    /**
     * Built in the field initializer with this adapter, so the manager exists before any subclass
     * constructor body runs.
     */
    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl<>(this);

    @Override
    public abstract int getSwipeLayoutResourceId(int i);

    public abstract View generateView();

    @Override
    public void openItem(int position) {
        this.mItemManger.openItem(position);
    }

    @Override
    public void removeShownLayouts(HnSwipeLayout layout) {
        this.mItemManger.removeShownLayouts(layout);
    }

    @Override
    public void closeAllExcept(HnSwipeLayout layout) {
        this.mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeItem(int position) {
        this.mItemManger.closeItem(position);
    }

    /**
     * Closes each position the manager reports as open. A null or empty list does nothing.
     */
    public void closeOpenItem() {
        List<Integer> listOpenItems = getOpenItems();
        if (listOpenItems != null && !listOpenItems.isEmpty()) {
            for (Integer num : listOpenItems) {
                closeItem(num.intValue());
            }
        }
    }

    @Override
    public void closeAllItems() {
        this.mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return this.mItemManger.getOpenItems();
    }

    @Override
    public List<HnSwipeLayout> getOpenLayouts() {
        return this.mItemManger.getOpenLayouts();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mItemManger.setMode(mode);
    }

    @Override
    public Attributes.Mode getMode() {
        return this.mItemManger.getMode();
    }

    @Override
    public boolean isOpen(int position) {
        return this.mItemManger.isOpen(position);
    }

    @Override
    public int getItemCount() {
        // The base class reports no items, so a subclass must override this for any row to appear.
        return 0;
    }

    @Override
    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        // generateView is called on every bind, and that view, not holder.itemView, is bound to
        // the position. A null view skips binding.
        View view = generateView();
        if (view != null) {
            this.mItemManger.bind(view, position);
        }
    }

    public void setDismissCallback(SwipeDismissCallback dismissCallback) {
        this.mItemManger.setDismissCallback(dismissCallback);
    }

    public void deleteItem(View view, int positin) {
        this.mItemManger.deleteItem(view, positin);
    }

    @Override
    public int getCardPaddingEnd(int visibleIndex) {
        // Returns 6 dp, converted with the application instance, only on tablets or fully opened
        // foldables with the notch setting off. Otherwise it returns -1.
        if ((!DeskUtils.isTabletCharacteristic() && !DeskUtils.isFoldableDeviceFull()) || UiUtils.isNotchEnabled(this.mContext)) {
            return -1;
        }
        return DeskUtils.dipToPx(6, DeskClockApplication.getInstance());
    }

    @Override
    public int getCardPaddingStart(int visibleIndex) {
        if ((!DeskUtils.isTabletCharacteristic() && !DeskUtils.isFoldableDeviceFull()) || UiUtils.isNotchEnabled(this.mContext)) {
            return -1;
        }
        return DeskUtils.dipToPx(6, DeskClockApplication.getInstance());
    }

    @Override
    public int getInsetStartOffset() {
        // Gives 0 on tablets and fully opened foldables and -1 on every other device, with no
        // notch check.
        if (DeskUtils.isTabletCharacteristic() || DeskUtils.isFoldableDeviceFull()) {
            return 0;
        }
        return -1;
    }

    @Override
    public int getInsetEndOffset() {
        if (DeskUtils.isTabletCharacteristic() || DeskUtils.isFoldableDeviceFull()) {
            return 0;
        }
        return -1;
    }

    @Override
    public int getDividerPaddingStart(int visibleIndex) {
        return -1;
    }

    @Override
    public int getDividerPaddingEnd(int visibleIndex) {
        return -1;
    }

    /**
     * Every row uses card type 0. The card effect is enabled, the decoration does not apply it,
     * and interface colors are requested.
     */
    @Override
    public int getCardType(int visibleIndex) {
        return 0;
    }

    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }
}
