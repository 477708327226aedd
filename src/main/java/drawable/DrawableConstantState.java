/*
 * Supplies the constant state for AnimatableDrawable: newDrawable creates a fresh instance each
 * time, and no configuration changes are reported.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/*
 * 可绘制对象的常量状态<br>
 *
 */
final class DrawableConstantState extends Drawable.ConstantState {

    int value;

    @Override
    public int getChangingConfigurations () {
        return 0;
    }

    @NonNull
    @Override
    public Drawable newDrawable () {
        return new AnimatableDrawable();
    }
}
