/*
 * Shared-element callback for a widget transition that hands tagged snapshot data to the real
 * shared views and calls into the supplied WidgetSharedTransition. For each snapshot,
 * onCreateSnapshotView either rebuilds a view from the Bundle's original data or, for a Bundle
 * flagged as transition root, passes a software copy of its bitmap and its start RectF to
 * transition.m. Each view's share_element_info tag holds the snapshot or a root marker;
 * onSharedElementStart reads those tags, moves each onto the matching shared element and then
 * calls transition.a.
 */
package app.widget.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.hihonor.deskclock.R;
import com.hihonor.transitionengine.transition.common.BaseSharedElementCallback;
import com.hihonor.transitionengine.transition.widget.WidgetSharedTransition;

import java.util.List;
import java.util.Map;

import app.transition.bitmap.BitmapClampHelper;

public final class WidgetSharedElementCallback extends BaseSharedElementCallback {
    private final WidgetSharedTransition transition;

    public WidgetSharedElementCallback(WidgetSharedTransition transition) {
        this.transition = transition;
    }

    @Override
    public View onCreateSnapshotView(Context context, Parcelable snapshot) {
        View shared = new View(context);
        boolean isRoot = false;
        if (snapshot instanceof Bundle) {
            final Bundle bundle = (Bundle) snapshot;
            isRoot = bundle.getBoolean("honor.is_transition_root", false);
            if (isRoot) {
                // 硬件bitmap无法操作像素，转软件bitmap
                Parcelable rootBitmap = bundle.getParcelable("honor.root_bitmap");
                // The helper may recycle the incoming bitmap, so only tmp is used from here; tmp
                // is null for a missing or recycled bitmap.
                Bitmap tmp = BitmapClampHelper.getSoftwareBitmap((Bitmap) rootBitmap);
                RectF rectF = bundle.getParcelable("honor.start_position");
                transition.m(tmp, rectF);
                Log.i("WidgetSharedElementEnterCallbackMzl", "get info for background. " + shared);
                // 标识背景组件
                shared.setTag(R.id.share_element_info, "honor.is_transition_root");
            } else {
                Parcelable snapshotData = bundle.getParcelable("honor.original_data");
                // Without original data the blank view is kept, still tagged with the Bundle.
                if (snapshotData != null) {
                    shared = super.onCreateSnapshotView(context, snapshotData);
                }
            }
        }
        // 保存抽离数据
        shared.setTag(R.id.share_element_info, isRoot ? "honor.is_transition_root" : snapshot);
        return shared;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        // transition.l is called before the base class maps the names.
        transition.l();
        super.onMapSharedElements(names, sharedElements);
    }

    @Override
    public void onSharedElementStart(List<String> sharedElementNames,
                                     List<View> sharedElements, List<View> sharedElementSnapshots) {
        Log.d("WidgetSharedElementEnterCallbackMzl", "onSharedElementStart: " + sharedElementNames);
        if (sharedElements == null || sharedElementSnapshots == null) {
            return;
        }

        // 元素挂接抽离数据
        for (int i = 0; i < sharedElements.size(); i++) {
            // Stops at the shorter list; e.g. three shared elements and two snapshots move two
            // tags.
            if (i >= sharedElementSnapshots.size()) {
                break;
            }

            View start = sharedElements.get(i);
            View end = sharedElementSnapshots.get(i);
            if (start == null || end == null) {
                break;
            }

            Object snapshotData = end.getTag(R.id.share_element_info);
            start.setTag(R.id.share_element_info, snapshotData);
            // Cleared so the data is not left on the snapshot view.
            end.setTag(R.id.share_element_info, null);
        }

        if (!sharedElements.isEmpty()) {
            transition.a();
        }

        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }
}
