/*
 * Declares how a view's highlight stroke is switched off or configured with rotation settings.
 * Inner-shadow and highlight-stroke configuration are default methods that do nothing unless an
 * implementer overrides them.
 */
package com.hihonor.uikit.hntransmode.widgets;

import com.hihonor.uikit.hntransmode.wrapper.HnMAGETransparencySenseEngineProxy;

import java.util.ArrayList;

public interface ILightStrokeWrapper {
    void disableHighLightStroke();

    void configHighLightStrokeRotation(int enableRotateStroke, int flag,
        long[] highLightStroke, float[] strokeRotation);

    default void configInnerShadows(
        ArrayList<HnMAGETransparencySenseEngineProxy.HnMAGEInnerShadowParameter> shadow) {
    }

    default void configHighLightStroke(int enableHighLightStroke, int lightStrokeGesture,
        long[] highLightStroke, float[] strokeRotation) {
    }
}
