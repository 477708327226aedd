/*
 * Gives a view a press-and-release scale animation driven by touch events. addSpringAnimation
 * installs an AnimationTouchListener on the container, handing it this manager, the view to
 * animate and the callback. handleTouchEvent starts the down animation on press and the up
 * animation on release or cancel. The two animator fields hold the latest animator of each kind,
 * so the next phase can cancel the previous one. AnimOperateListener is called before the press
 * animation starts and is attached to the release animation's end listener.
 */
package app.util3;

import android.animation.AnimatorSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.hihonor.uikit.hwclickanimation.anim.HwClickAnimationUtils;

/**
 * 提供控件点击的下压弹起动画管理
 */
public final class SpringAnimManager {
    private static final String TAG = "SprAnimMgr";

    private AnimatorSet downAnimator = null;

    private AnimatorSet upAnimator = null;

    /**
     * 给控件添加下压弹起动画
     *
     * @param containerView 需要实现下压弹起动画的控件父容器，触摸事件会设置并作用在上面
     * @param animationView 需要实现下压弹起动画的控件本身
     */
    public void addSpringAnimation(RelativeLayout containerView, RelativeLayout animationView,
                                   AnimOperateListener l) {
        Logger2.info(TAG, "addSpringAnimation");
        // A null container installs nothing; animationView is not checked here, only later in
        // handleTouchEvent.
        if (containerView == null) {
            return;
        }
        AnimationTouchListener listener = new AnimationTouchListener(this, animationView, l);
        containerView.setOnTouchListener(listener);
    }

    /**
     * 处理对应的触摸事件
     *
     * @param animationView 需要动画处理的控件
     * @param motionEvent 触摸事件
     */
    public void handleTouchEvent(RelativeLayout animationView, MotionEvent motionEvent,
                                 AnimOperateListener l) {
        if (animationView == null || motionEvent == null) {
            Logger2.error(TAG, "animationView or motionEvent is null");
            return;
        }

        // l must be non-null for down, up and cancel, since it is called or attached without a
        // check; other actions, such as moves, change nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.info(TAG, "start spring action down animation");
                // Cancelling a still-running release animation lets the press animation start from
                // the view's current scale.
                if (upAnimator != null) {
                    upAnimator.cancel();
                }

                l.onOperateBeforeAniStart();
                downAnimator = HwClickAnimationUtils.getActionDownAnimation(animationView, 1);
                downAnimator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger2.info(TAG, "start spring action up animation");
                if (downAnimator != null) {
                    downAnimator.cancel();
                }

                // Each release builds a fresh animator with two listeners: a
                // ViewScaleResetListener on the animated view, and an AnimationEndListener whose
                // listener field holds l.
                upAnimator = HwClickAnimationUtils.getActionUpAnimation(animationView, 1);
                upAnimator.addListener(new ViewScaleResetListener(animationView));
                AnimationEndListener endListener = new AnimationEndListener();
                endListener.listener = l;
                upAnimator.addListener(endListener);
                upAnimator.start();
                break;
        }
    }
}
