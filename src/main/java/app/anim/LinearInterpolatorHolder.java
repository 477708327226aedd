/*
 * Loading the class builds one LinearInterpolator, which is not kept.
 */
package app.anim;

import android.view.animation.LinearInterpolator;

public abstract class LinearInterpolatorHolder<T extends LinearInterpolatorHolder> {
    static {
        new LinearInterpolator();
    }
}
