/*
 * Adapts a FloatValueHolder to FloatProperty by ignoring the target, so every get and set reads or
 * writes the one holder given at construction.
 */
package com.hihonor.dynamicanimation.interpolator;

import com.hihonor.dynamicanimation.FloatProperty;
import com.hihonor.dynamicanimation.FloatValueHolder;

final class FloatValueHolderProperty extends FloatProperty<Object> {
    final FloatValueHolder holder;

    FloatValueHolderProperty(FloatValueHolder floatValueHolder) {
        super("FloatValueHolder");
        holder = floatValueHolder;
    }

    @Override
    public final float getValue(Object target) {
        return holder.getValue();
    }

    @Override
    public final void setValue(Object target, float value) {
        holder.setValue(value);
    }
}
