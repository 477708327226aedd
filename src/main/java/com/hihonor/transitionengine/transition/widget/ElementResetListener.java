/*
 * Restores an element view when its transition animator is cancelled or ends. Translation goes to
 * zero, scale and alpha go to one, and a TextView gets its start text color on return or its end
 * color otherwise. Only the end callback also empties the transition's shared snapshot and
 * drawable maps, so the entries of every element are dropped when this element's animator ends.
 */
package com.hihonor.transitionengine.transition.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

final class ElementResetListener extends AnimatorListenerAdapter {
    final WidgetSharedTransition transition;

    final ElementInfo elementInfo;

    ElementResetListener(WidgetSharedTransition transition, ElementInfo elementInfo) {
        this.transition = transition;
        this.elementInfo = elementInfo;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

        elementInfo.view.setTranslationX(0);
        elementInfo.view.setTranslationY(0);
        elementInfo.view.setScaleX(1);
        elementInfo.view.setScaleY(1);
        elementInfo.view.setAlpha(1f);
        if (elementInfo.view instanceof TextView) {
            ((TextView) elementInfo.view).setTextColor(
                    (transition.isReturn) ? elementInfo.startTextColor : elementInfo.endTextColor);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The maps are cleared before the view is reset; a cancel leaves both maps untouched.
        transition.snapshots.clear();
        transition.widgetDrawables.clear();
        elementInfo.view.setTranslationX(0);
        elementInfo.view.setTranslationY(0);
        elementInfo.view.setScaleX(1);
        elementInfo.view.setScaleY(1);
        elementInfo.view.setAlpha(1f);
        if (elementInfo.view instanceof TextView) {
            ((TextView) elementInfo.view).setTextColor(
                    (transition.isReturn) ? elementInfo.startTextColor : elementInfo.endTextColor);
        }
    }
}
