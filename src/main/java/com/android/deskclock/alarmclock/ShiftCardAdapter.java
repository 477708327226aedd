/*
 * Adapts an AlarmRepeatPeriod for a card-style RecyclerView. setPeriod caches the alarm-time count
 * and refreshes the list. Each bind copies the enabled and clickable flags, a click listener, the
 * start date and the matching time entry into a ShiftViewHolder. The host RecyclerViewForShift
 * supplies the context and the card-effect switch.
 */
package com.android.deskclock.alarmclock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

/**
 * 用于展示 {@link AlarmRepeatPeriod} 中各个闹钟时间项的卡片式适配器。
 *
 * <p>它与 {@link RecyclerViewForShift} 协作，负责绑定 ViewHolder 与数据模型（{@link AlarmRepeatPeriod}），
 * 展示的项数与数据模型中的闹钟时间数量一致。
 * </p>
 *
 */
public final class ShiftCardAdapter extends HnAbsCardAdapter {

    final RecyclerViewForShift host;

    private boolean clickable;

    private boolean grouped = false;

    private boolean enabledState = true;

    private int layoutRes = R.layout.shift_item;

    /**
     * This field receives item clicks and holder callbacks. It stays null until setShift is
     * called, so holders bound before then get a null target.
     */
    private RecyclerViewForShift shift;

    /**
     * 当前关联的数据模型。
     */
    private AlarmRepeatPeriod period;

    /**
     * The count is cached when setPeriod runs, so later changes to the period's list are not
     * counted until setPeriod is called again. It starts at 0.
     */
    private int itemCount;

    public ShiftCardAdapter(RecyclerViewForShift host) {
        this.host = host;
    }

    static AlarmRepeatPeriod getPeriod(ShiftCardAdapter adapter) {
        return adapter.period;
    }

    public final void setPeriod(AlarmRepeatPeriod period) {
        this.period = period;
        itemCount = period.getAlarmTimes().size();
        notifyDataSetChanged();
    }

    /**
     * These setters only assign fields and never refresh the list, so a change shows up on the
     * next bind.
     */
    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public final void setEnabledState(boolean enable) {
        this.enabledState = enable;
    }

    public final void setShift(RecyclerViewForShift shift) {
        this.shift = shift;
    }

    /**
     * 重写父类方法，用于定义卡片的分组id。
     *
     * @param position item位置
     * @return 组id
     */
    @Override
    protected final int getGroupId(int position) {
        return grouped ? position : 0;
    }

    @Override
    public final int getInsetEndOffset() {
        // Only the set-alarm layout pulls cards outward with a negative 8dp inset at each end; any
        // other layout keeps the parent's offset.
        return layoutRes == R.layout.shift_item_for_set_alarm ? -host.getContext().getResources()
                .getDimensionPixelSize(R.dimen.dimen_8dp) : super.getInsetEndOffset();
    }

    @Override
    public final int getInsetStartOffset() {
        return layoutRes == R.layout.shift_item_for_set_alarm ? -host.getContext().getResources()
                .getDimensionPixelSize(R.dimen.dimen_8dp) : super.getInsetStartOffset();
    }

    /**
     * 重写父类方法，用于定义卡片的数量。
     *
     * @return 卡片的数量
     */
    @Override
    public final int getItemCount() {
        return itemCount;
    }

    public final void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * 重写父类方法，用于判断是否启用卡片效果。
     *
     * @return 卡片效果启用结果
     */
    @Override
    public final boolean isCardEffectEnable() {
        return RecyclerViewForShift.isCardEffectEnabled(host);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layoutRes is read when a holder is created, so setLayoutRes must run before holders
        // exist; existing holders keep their layout.
        View view = LayoutInflater.from(host.getContext()).inflate(layoutRes, parent, false);
        return new ShiftViewHolder(view, layoutRes);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShiftViewHolder viewHolder = (ShiftViewHolder) holder;
        super.onBindViewHolder(holder, position);

        viewHolder.itemView.setEnabled(enabledState);
        viewHolder.itemView.setOnClickListener(new AlarmRepeatClickListener(viewHolder, shift));
        viewHolder.setShiftListener(shift);
        viewHolder.setActive(clickable);

        if (period != null) {
            viewHolder.setStartMillis(period.getStartDate());
        }

        if (period != null && period.getAlarmTimes() != null) {
            // This check guards against a list that has shrunk since the count was cached. For
            // example, a cached count of 3 with a list size of 2 leaves position 2 without data.
            if (position < period.getAlarmTimes().size()) {
                viewHolder.setData(position, period.getAlarmTimes().get(position));
            }
        }
    }
}
