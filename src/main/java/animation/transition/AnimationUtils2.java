/*
 * Holds shared, process-wide animation helpers: one reusable Rect, property singletons for view
 * edges and drawable bounds, two shared-element callbacks, and a float zero test. Every field is a
 * single static instance used by all callers.
 */
package animation.transition;

import android.app.SharedElementCallback;
import android.graphics.Rect;

/**
 * 动画工具类
 *
 */
public final class AnimationUtils2 {

    /**可复用的Rect*/
    public static final Rect GLOBAL_RECT = new Rect();

    /**View的left/top/right/bottom属性*/
    public static final LeftTopRightBottomProperty LTRB_PROPERTY = new LeftTopRightBottomProperty(Rect.class, "ltrb");

    /**Drawable的bounds属性*/
    public static final BoundsProperty BOUNDS_PROPERTY = new BoundsProperty();

    /**ImageView共享元素以位图截图作为快照*/
    public static final SharedElementCallback SNAPSHOT_SHAREDELEMENT = new SnapshotSharedElementCallback();

    /**共享元素开始时将快照存入tag*/
    public static final SharedElementCallback TAG_SHAREDELEMENT = new TagSharedElementCallback();

    /**
     * is NearZero
     * @param n float
     * @return boolean
     */
    public static boolean isNearZero (float n) {
        // The threshold is strict at 0.00001: 0.000005f and -0.000009f count as zero, but 0.00001f
        // itself does not.
        return Math.abs(n) < 0.00001f;
    }

}
