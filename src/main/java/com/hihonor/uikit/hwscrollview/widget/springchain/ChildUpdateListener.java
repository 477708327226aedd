/*
 * Drives each child's motion from the spring chain. Every child's observer receives its chain
 * value. The child under the finger turns that value into scrolling of the scroll view. Every
 * other child shows the value minus the manager's currentOffset as its translation. currentOffset
 * and touchedChild live in the manager and are shared by all observers.
 */
package com.hihonor.uikit.hwscrollview.widget.springchain;

import android.view.View;

import com.hihonor.dynamicanimation.ScenarioContentObserver;
import com.hihonor.dynamicanimation.SpringConstants;

class ChildUpdateListener extends ScenarioContentObserver {
    final View view;

    final HwSpringChainManager manager;

    ChildUpdateListener(HwSpringChainManager manager, View child) {
        super();
        this.manager = manager;
        this.view = child;
    }

    @Override
    public void onAnimationUpdate(SpringConstants animation, float value, float velocity) {
        int observerNum = manager.scrollLayout.indexOfChild(view);
        if (manager.touchedChild == null || manager.touchedChild != view) {
            view.setTranslationY(value - manager.currentOffset);
            return;
        }
        // 如果上滑达到限制值且动画在滚动上边界，则单独处理
        if (manager.scrollView.getScrollY() == 0 && value > 0) {
            manager.currentOffset = 0;
            view.setTranslationY((value - manager.currentOffset));
            return;
        }
        // 如果下滑到达限制值且动画在滚动下边界，则单独处理
        int curScrollRange = manager.scrollRange;
        if (manager.scrollView.getScrollY() == manager.scrollRange && value < -curScrollRange) {
            manager.currentOffset = -curScrollRange;
            view.setTranslationY((int)(value - manager.currentOffset));
            return;
        }
        // 更新动画的值
        manager.scrollView.scrollBy(0, (int)(manager.currentOffset - value));
        if (Float.compare(view.getTranslationY(), 0) != 0) {
            manager.updateFollowers(view, observerNum, value);
        }
        manager.currentOffset = value;
    }
}
