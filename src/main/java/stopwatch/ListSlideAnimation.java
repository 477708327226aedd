/*
 * Translates a bound list layout vertically from minus its height to zero over the animation, and
 * hides a marker view near the end. setListLayout and bindMarkView supply the two views; without a
 * layout each frame does nothing, and without a marker nothing is hidden.
 */
package stopwatch;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.deskclock.stopwatch.AnimationRelativeLayout;
import com.hihonor.android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.util3.Logger2;

/**
 * 功能：列表上滑动画
 */
public final class ListSlideAnimation extends Animation {

    private AnimationRelativeLayout mContentView;

    private ImageView mMarkView;

    @Override
    protected Animation clone() throws CloneNotSupportedException {
        // A clone keeps the marker but drops the layout, so it does nothing until setListLayout is
        // called on it.
        ListSlideAnimation animation = null;
        Animation temp = super.clone();

        if (temp instanceof ListSlideAnimation) {
            animation = (ListSlideAnimation) temp;
        }
        if (animation != null) {
            animation.mContentView = null;
        }
        return animation;
    }

    final void bindMarkView(WeakReference<PanelAccessibilityDelegate> weakReference) {
        // The page is held weakly; if it has been collected, any previously bound marker is kept.
        PanelAccessibilityDelegate page = weakReference.get();
        if (page != null) {
            mMarkView = page.getMarker();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (mContentView == null) {
            return;
        }

        float max = -mContentView.getHeight();
        float distance = 0;
        //mContentView originY = 0，所以动画start=0，to=end
        if (max != 0) {
            // Equals max * (1 - t). Example: height 400 gives -400 at t 0, -200 at t 0.5 and 0 at
            // t 1; a zero height leaves distance at 0.
            distance = (0.0F - max) * interpolatedTime + max;
        }
        if (transformation != null) {
            transformation.getMatrix().setTranslate(0, distance);
        }

        // The threshold is 5% of the height: with height 400 it is -20, so a visible marker is
        // hidden once distance reaches -20, at t 0.95 or later.
        float temp = max * 0.05f;
        Logger2.debug("AnimationListView", "dy = " + distance + ", temp = " + 0.1f * max);
        boolean notGone = mMarkView != null && mMarkView.getVisibility() == View.VISIBLE;
        //根据位移阈值隐藏可见的遮罩层
        if (distance < temp) {
            return;
        }
        if (notGone) {
            mMarkView.setVisibility(View.GONE);
            Logger2.debug("AnimationListView", "markView.setVisibility(View.GONE)");
        }
    }

    /**
     * 绑定页面元素
     */
    public final void setListLayout(AnimationRelativeLayout layout) {
        mContentView = layout;
    }

}
