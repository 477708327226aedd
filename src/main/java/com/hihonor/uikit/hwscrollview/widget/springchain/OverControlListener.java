/*
 * Watches the edge node of the chain once during an inertial release. When that node reaches
 * destPos in the fling direction, it unregisters itself and stops the chain. It then makes the
 * edge node the control and springs it back to destPos with the over parameters, keeping the
 * node's current velocity.
 */
package com.hihonor.uikit.hwscrollview.widget.springchain;

import com.hihonor.dynamicanimation.AnimationUpdateListener;
import com.hihonor.dynamicanimation.SpringConstants;

class OverControlListener implements AnimationUpdateListener {
    final boolean forward;

    final float destPos;

    final int observerNum;

    final HwSpringChainManager manager;

    OverControlListener(HwSpringChainManager manager, boolean forward, float destPos, int observerNum) {
        this.manager = manager;
        this.forward = forward;
        this.destPos = destPos;
        this.observerNum = observerNum;
    }

    @Override
    public void onAnimationUpdate(SpringConstants animation, float value, float velocity) {
        // 如果回弹越过终点位置，则切换为越界控制参数，从该点回弹
        if ((forward && value >= destPos) || (!forward && value <= destPos)) {
            // Removing itself first stops later frames from restarting the spring back.
            manager.springChain.getAnimations().get(observerNum).removeUpdateListener(this);
            manager.springChain.cancel();
            manager.springChain.setControlIndex(observerNum);
            manager.springChain.setControlDamping(manager.params.getOverControlDamping());
            manager.springChain.setControlStiffness(manager.params.getOverControlStiffness());
            manager.springChain.getControlAnimation().animateTo(destPos, velocity);
        }
    }
}
