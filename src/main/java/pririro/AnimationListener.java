/*
 * Callbacks for an animation's progress, reported as a float, and for its end.
 */
package pririro;

/**
 * 动画状态监听器
 */
public interface AnimationListener {
    void onAnimationEnd();
    void onAnimationUpdate(float f);
}
