/*
 * Exit-side shared element callback: each captured snapshot becomes a Bundle holding the element's
 * start rectangle. The element named transition_root is captured as a bitmap with the other shared
 * views hidden, giving the enter side a background image. onMapSharedElements fills sharedViews,
 * which the next root capture reads and clears; for TextViews, size, gravity and color are stored
 * as well.
 */
package com.hihonor.transitionengine.transition;

import android.annotation.SuppressLint;
import android.app.SharedElementCallback;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import listener.HnTransitionListener;

import java.util.List;
import java.util.Map;

/**
 * 将共享元素的快照信息序列化为Bundle返回，信息如下：
 * 1.全局坐标位置
 * 2.控件信息：TextView的字号、对齐方式和文字颜色
 */
@SuppressLint("LongLogTag")
class HnSharedElementExitCallback extends SharedElementCallback {
    /**
     * Alphas of the views hidden during a root capture, restored right after it.
     */
    private final ArrayMap<View, Float> tempAlphas = new ArrayMap<>();
    /**
     * Views from the latest onMapSharedElements calls, added with putAll and emptied only by a
     * root capture.
     */
    private final ArrayMap<String, View> sharedViews = new ArrayMap<>();

    @Nullable
    private HnTransitionListener hnTransitionListener;

    public HnSharedElementExitCallback() {
        super();
    }

    /**
     * The start rectangle is stored as a new RectF, so later changes to the framework's rectangle
     * don't alter the value in the Bundle.
     */
    @Override
    public Parcelable onCaptureSharedElementSnapshot(View view, Matrix matrix, RectF rectF) {
        Bundle bundle = new Bundle();
        Log.d("HnSharedElementExitCallback", "onSharedElementStart: " + view);
        // 保存起始View的位置信息
        bundle.putParcelable("honor.start_position", new RectF(rectF));
        if (TextUtils.equals("transition_root", view.getTransitionName())) {
            bundle.putBoolean("honor.is_transition_root", true);
            // 隐藏其他共享元素View后截取根View作为背景
            tempAlphas.clear();
            for (ArrayMap.Entry<String, View> entry : sharedViews.entrySet()) {
                // The root itself is skipped so that it stays visible in its own snapshot.
                if (view != entry.getValue()) {
                    tempAlphas.put(entry.getValue(), entry.getValue().getAlpha());
                    entry.getValue().setAlpha(0.0f);
                }
            }
            // Cleared before the capture; from here on, the hidden views are tracked only through
            // tempAlphas.
            sharedViews.clear();
            Parcelable onCaptureSharedElementSnapshot = super.onCaptureSharedElementSnapshot(view, matrix, rectF);
            // Only a Bitmap result is stored; otherwise the Bundle has no root bitmap and the
            // enter side passes null on.
            if (onCaptureSharedElementSnapshot instanceof Bitmap) {
                bundle.putParcelable("honor.root_bitmap", onCaptureSharedElementSnapshot);
            }
            // 截图后恢复控件的alpha属性
            for (ArrayMap.Entry<View, Float> entry2 : tempAlphas.entrySet()) {
                entry2.getKey().setAlpha(entry2.getValue());
            }
            tempAlphas.clear();
            return bundle;
        }
        // 特殊控件的额外处理
        if (view instanceof TextView) {
            // Only non-root views reach this point, because the root returns above.
            TextView textView = (TextView) view;
            bundle.putFloat("honor.textview_textsize", textView.getTextSize());
            bundle.putInt("honor.textview_gravity", textView.getGravity());
            bundle.putInt("honor.textview_textcolor", textView.getCurrentTextColor());
        }
        // 保存共享元素原始快照
        bundle.putParcelable(
                "honor.original_data",
                super.onCaptureSharedElementSnapshot(view, matrix, rectF));
        // The default snapshot is nested inside the Bundle for the enter side to unwrap.
        return bundle;
    }

    @Keep
    public void onMainTransitionViewReady(RectF rectF) {
        if (hnTransitionListener != null) {
            Log.i("IHnTransitionListener", "onMainTransitionViewReady: " + rectF);
        }
    }

    @Override
    public void onMapSharedElements(List<String> list, Map<String, View> map) {
        // Entries from repeated calls accumulate, and a view dropped from the map stays in
        // sharedViews until a root capture clears it.
        super.onMapSharedElements(list, map);
        Log.d("HnSharedElementExitCallback", "onMapSharedElements: " + list);
        // saved for the auto hide views
        sharedViews.putAll(map);
    }

    @Override
    public void onSharedElementsArrived(List<String> list, List<View> list2, SharedElementCallback.OnSharedElementsReadyListener onSharedElementsReadyListener) {
        super.onSharedElementsArrived(list, list2, onSharedElementsReadyListener);
    }

    @Keep
    public void setHnTransitionListener(HnTransitionListener listener) {
        this.hnTransitionListener = listener;
    }
}
