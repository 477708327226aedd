package com.android.deskclock.alarmclock;

import android.content.DialogInterface;
import android.view.View;

import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

/**
 * 对话框按钮的点击监听器。
 * <p>
 * 点击后调用 {@link RecyclerViewForShift#handleDialogConfirm(RecyclerViewForShift, HwCheckBox, View)}
 * 并传入对话框中的复选框与对应视图。
 * </p>
 */
public final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    /**
     * 处理点击的 RecyclerViewForShift。
     */
    public final RecyclerViewForShift shiftView;

    /**
     * 对话框中的复选框。
     */
    public final HwCheckBox checkBox;

    /**
     * 与本次操作关联的视图。
     */
    public final View container;

    /**
     * 构造监听器。
     *
     * @param shiftView  处理点击的 RecyclerViewForShift
     * @param checkBox   对话框中的复选框
     * @param container  与本次操作关联的视图
     */
    public ConfirmDeleteClickListener(RecyclerViewForShift shiftView, HwCheckBox checkBox, View container) {
        this.shiftView = shiftView;
        this.checkBox = checkBox;
        this.container = container;
    }

    /**
     * Ignores which button was pressed. Any button using this listener runs the confirm handler
     * with the checkbox and container captured at construction.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecyclerViewForShift.handleDialogConfirm(shiftView, checkBox, container);
    }
}
