/*
 * Shared-element callback that carries per-view data from snapshot Bundles onto the views of an
 * activity transition and calls into the supplied CommonSharedTransition. onCreateSnapshotView
 * builds a view per snapshot and tags it under share_element_info; onSharedElementStart then moves
 * those tags from the snapshot views onto the matching shared elements, so the two hooks share
 * state only through view tags. A Bundle flagged as transition root is not rebuilt: its bitmap and
 * start rectangle go to transition.m.
 */
package app.transition.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.hihonor.deskclock.R;
import com.hihonor.transitionengine.transition.common.BaseSharedElementCallback;
import com.hihonor.transitionengine.transition.common.CommonSharedTransition;

import java.util.List;
import java.util.Map;

public final class CommonSharedElementCallback extends BaseSharedElementCallback {
    private final CommonSharedTransition transition;

    public CommonSharedElementCallback(CommonSharedTransition transition) {
        this.transition = transition;
    }

    /**
     * Create a snapshot View for given {@code Parcelable} data.
     */
    @Override
    public View onCreateSnapshotView(Context context, Parcelable snapshot) {
        // Stays a blank view unless a non-root Bundle holds original data; non-root views are
        // tagged with the whole incoming snapshot, root views with a marker string.
        View shared = new View(context);
        boolean isRoot = false;
        if (snapshot instanceof Bundle) {
            final Bundle bundle = (Bundle) snapshot;
            isRoot = bundle.getBoolean("honor.is_transition_root", false);
            if (isRoot) {
                // 硬件bitmap无法操作像素，转软件bitmap
                Parcelable rootBitmap = bundle.getParcelable("honor.root_bitmap");
                // Null when the bundle has no bitmap or it is recycled; a hardware or immutable
                // bitmap is copied to a mutable ARGB_8888 one and the original is recycled.
                Bitmap tmp = BitmapClampHelper.getSoftwareBitmap((Bitmap) rootBitmap);
                RectF rectF = bundle.getParcelable("honor.start_position");
                transition.m(tmp, rectF);
                Log.i("CommonSharedElementEnterCallback", "get info for background. " + shared);
                // 标识背景组件
                shared.setTag(R.id.share_element_info, "honor.is_transition_root");
            } else {
                Parcelable snapshotData = bundle.getParcelable("honor.original_data");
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
        transition.l();
        super.onMapSharedElements(names, sharedElements);
    }

    @Override
    public void onSharedElementStart(List<String> sharedElementNames,
                                     List<View> sharedElements, List<View> sharedElementSnapshots) {
        // With either list null no tags move and neither transition.a nor the base hook runs.
        if (sharedElements == null || sharedElementSnapshots == null) {
            return;
        }

        // 元素挂接抽离数据
        for (int i = 0; i < sharedElements.size(); i++) {
            if (i >= sharedElementSnapshots.size()) {
                break;
            }

            View start = sharedElements.get(i);
            View end = sharedElementSnapshots.get(i);
            // Pairs by index up to the shorter list; the first null view ends pairing for all
            // later indexes.
            if (start == null || end == null) {
                break;
            }

            Object snapshotData = end.getTag(R.id.share_element_info);
            start.setTag(R.id.share_element_info, snapshotData);
            // Leaves the data only on the real shared element.
            end.setTag(R.id.share_element_info, null);
        }

        if (!sharedElements.isEmpty()) {
            transition.a();
        }

        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }
}
