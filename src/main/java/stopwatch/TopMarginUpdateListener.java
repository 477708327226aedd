/*
 * Applies each animated integer value as the list container's top margin, moving the list while
 * the animator runs.
 */
package stopwatch;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 功能：列表布局动画更新监听器，更新top距离
 */
final class TopMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PanelAccessibilityDelegate page;

    TopMarginUpdateListener(PanelAccessibilityDelegate page) {
        super();
        this.page = page;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) PanelAccessibilityDelegate.getListContainer(page).getLayoutParams();
        // The animator must produce Integer values and the container must use MarginLayoutParams,
        // or the casts throw.
        int topMargin = (Integer) animator.getAnimatedValue();
        params.topMargin = topMargin;
        // Setting the params again is what makes the new margin take effect in layout.
        PanelAccessibilityDelegate.getListContainer(page).setLayoutParams(params);
    }
}
