/*
 * Records shared elements on an Intent as two parallel extras lists, with each view id and its
 * name at the same index.
 */
package com.hihonor.transitionengine.transition;

import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.anim.LinearInterpolatorHolder;

import java.util.ArrayList;

public abstract class TransitionIntentBuilder<T extends TransitionIntentBuilder> extends LinearInterpolatorHolder<T> {
    public static void addSharedElement(@IdRes int resId, Intent intent, @NonNull String name) {
        ArrayList<Integer> integerArrayList = intent.getIntegerArrayListExtra("honor.shared_element_view_ids");
        ArrayList<String> stringArrayList = intent.getStringArrayListExtra("honor.shared_element_names");
        // If either list is missing, both restart empty so their lengths stay equal, and an
        // existing lone list is dropped. Example: ids [3] and names [a], plus (5, b), give [3, 5]
        // and [a, b].
        if (integerArrayList == null || stringArrayList == null) {
            integerArrayList = new ArrayList<>();
            stringArrayList = new ArrayList<>();
        }
        // Nothing is deduplicated, so adding the same id twice appends it twice.
        integerArrayList.add(Integer.valueOf(resId));
        stringArrayList.add(name);
        intent.putIntegerArrayListExtra("honor.shared_element_view_ids", integerArrayList);
        intent.putStringArrayListExtra("honor.shared_element_names", stringArrayList);
    }
}
