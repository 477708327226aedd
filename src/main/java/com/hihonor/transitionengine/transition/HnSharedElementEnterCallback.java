/*
 * Enter-side shared element callback for an activity transition. It rebuilds each captured
 * snapshot Bundle into a view, turns the transition-root snapshot into a background bitmap handed
 * to SharedTransition, records the global rectangle of one named main element, and passes rejected
 * elements to SharedTransition to be drawn into that background. The R.id.share_element_info tag
 * is the shared state: onCreateSnapshotView stores the snapshot Bundle there, onSharedElementStart
 * moves it from end views to begin views, and getPosition reads the start rectangle back from it.
 * needAddBackground gates all background work.
 */
package com.hihonor.transitionengine.transition;

import android.annotation.SuppressLint;
import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.deskclock.R;

import java.util.List;
import java.util.Map;

/**
 * 进入页面的共享元素回调：根据快照信息创建共享元素View，
 * 并通过SharedTransition处理背景和被拒绝的共享元素。
 */
@SuppressLint("LongLogTag")
class HnSharedElementEnterCallback extends SharedElementCallback {
    /**
     * Reused for each main-element lookup and reset before use, so transforms from an earlier view
     * don't carry over.
     */
    private final Matrix tempMatrix = new Matrix();

    /**
     * Global rectangle of the view named mainTransitionName, filled in onMapSharedElements; it
     * stays null until a match is found.
     */
    @Nullable
    private RectF mainTransitionPos;

    /**
     * When false, the root snapshot yields a blank view and neither rejected elements nor the
     * background are drawn.
     */
    private boolean needAddBackground = true;

    /**
     * Key looked up in the shared-element map; when null or empty, the lookup is skipped entirely.
     */
    @Nullable
    private String mainTransitionName;

    @NonNull
    private final SharedTransition sharedTransition;

    public HnSharedElementEnterCallback(@NonNull SharedTransition sharedTransition) {
        super();
        this.sharedTransition = sharedTransition;
    }

    /**
     * Returns the start rectangle only when the tag holds a Bundle; the root marker string and
     * untagged views both give null.
     */
    @Nullable
    public static RectF getPosition(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.share_element_info);
        if (tag instanceof Bundle) {
            return (RectF) ((Bundle) tag).getParcelable("honor.start_position");
        }
        return null;
    }

    /**
     * 获取主要共享元素的位置信息和尺寸信息。
     *
     * @return 主要共享元素的位置和尺寸信息。
     */
    @Keep
    public RectF getMainTransitionViewPos() {
        return mainTransitionPos; // 返回私有变量mainTransitionPos，该变量存储了主要共享元素的位置和尺寸信息
    }

    /**
     * Bundles use the keys that HnSharedElementExitCallback writes. A non-Bundle snapshot yields a
     * blank View, and every non-root view is tagged with the whole Bundle rather than the nested
     * snapshot, so getPosition can read the start rectangle later.
     */
    @Override
    public View onCreateSnapshotView(Context context, Parcelable snapshot) {
        // 1. 创建Shared Element的快照View
        View snapshotView = new View(context);
        if (snapshot instanceof Bundle) {
            Bundle bundle = (Bundle) snapshot;
            if (bundle.getBoolean("honor.is_transition_root", false)) {
                // 2. 当前Shared Element为根View，对背景图快照进行处理
                if (!needAddBackground) {
                    Log.i("HnSharedElementEnterCallback", "onCreateSnapshotView is not add background.");
                    return snapshotView;
                }
                // 获取根View的快照Bitmap，并检查Bitmap的配置
                Bitmap rootBitmap = (Bitmap) bundle.getParcelable("honor.root_bitmap");
                if (rootBitmap != null) {
                    // getPixel cannot read a HARDWARE bitmap, and the later crop needs a software
                    // copy, so the original is replaced and recycled here.
                    if (rootBitmap.getConfig() == Bitmap.Config.HARDWARE || !rootBitmap.isMutable()) {
                        // HARDWARE配置或不可变的Bitmap复制为可变的ARGB_8888 Bitmap
                        Bitmap copy = rootBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        rootBitmap.recycle();
                        rootBitmap = copy;
                    }
                    // 计算有效内容的高度
                    int bitmapWidth = rootBitmap.getWidth();
                    int bitmapHeight = rootBitmap.getHeight();
                    int boundHeight = bitmapHeight - 1;
                    // The scan runs only when the bottom-left pixel is fully transparent; if the
                    // last row is opaque, the full height is kept.
                    if (Color.alpha(rootBitmap.getPixel(0, boundHeight)) == 0) {
                        int leftHeight = 0;
                        // Binary search down column 0 for the first transparent row, assuming
                        // opaque rows sit above transparent ones: with height 100 and rows 0–59
                        // opaque, the search ends with leftHeight = 60.
                        while (leftHeight <= boundHeight) {
                            // 二分法
                            int midHeight = (leftHeight + boundHeight) / 2;
                            if (Color.alpha(rootBitmap.getPixel(0, midHeight)) == 0) {
                                boundHeight = midHeight - 1;
                            } else {
                                leftHeight = midHeight + 1;
                            }
                        }
                        // leftHeight 0 means even row 0 is transparent, so no crop is made and the
                        // full bitmap is kept.
                        if (leftHeight <= 0) {
                            Log.w("HnSharedElementEnterCallback", "real height of the Bitmap is not what we expected");
                        } else {
                            // The crop keeps rows 0 to leftHeight-1 across the full width, then
                            // the uncropped bitmap is recycled.
                            Log.i("HnSharedElementEnterCallback", "notification background need clip, height = " + bitmapHeight + ", real height = " + leftHeight);
                            // 将指定部分的位图裁剪出来
                            Bitmap copy = Bitmap.createBitmap(rootBitmap, 0, 0, bitmapWidth, leftHeight);
                            rootBitmap.recycle();
                            rootBitmap = copy;
                        }
                    }
                }
                // rootBitmap is null here when the Bundle held none; it is still passed along with
                // the start rectangle.
                RectF rectF = (RectF) bundle.getParcelable("honor.start_position");
                this.sharedTransition.updateNotificationBackground(rootBitmap, rectF);
                Log.i("HnSharedElementEnterCallback", "get info for background. " + snapshotView);
                // 标记为根View，被拒绝时不绘制到背景上
                snapshotView.setTag(R.id.share_element_info, "honor.is_transition_root");
                return snapshotView;
            }
            // For non-root elements, the framework's own snapshot is nested under this key, so the
            // default implementation rebuilds the view from it; if the key is missing, the blank
            // View remains.
            Parcelable parcelable = bundle.getParcelable("honor.original_data");
            if (parcelable != null) {
                snapshotView = super.onCreateSnapshotView(context, parcelable);
            }
        }
        // 3. 保存共享元素的位置（坐标&尺寸）信息
        snapshotView.setTag(R.id.share_element_info, snapshot);
        return snapshotView;
    }

    @Override
    public void onMapSharedElements(List<String> list, Map<String, View> map) {
        // 1.查找主要共享元素并计算其全局位置
        if (!TextUtils.isEmpty(mainTransitionName)) {
            // 遍历map中的所有键值对
            for (Map.Entry<String, View> entry : map.entrySet()) {
                // Map keys are unique, so at most one entry matches and sets the rectangle.
                if (TextUtils.equals(entry.getKey(), mainTransitionName)) {
                    // 如果找到键与mainTransitionName相同的条目，则获取对应的View对象
                    View value = entry.getValue();
                    // RectF指定一个矩形区域，包括左、顶、右、底边界，这四个值均为浮点数
                    mainTransitionPos = new RectF(0.0f, 0.0f, value.getWidth(), value.getHeight());
                    // Matrix称为(矩阵)，是Android中的坐标转换工具
                    tempMatrix.reset();
                    // The rectangle starts as the view's local bounds (0,0,width,height) and
                    // mapRect moves it into global coordinates: a 200x100 view translated to
                    // (40,300) with no scale becomes (40,300,240,400).
                    value.transformMatrixToGlobal(tempMatrix);
                    tempMatrix.mapRect(mainTransitionPos);
                    Log.i("HnSharedElementEnterCallback", "find main transition view: " + value + "\nposition: " + mainTransitionPos);
                }
            }
        }
        // 2.原始逻辑
        super.onMapSharedElements(list, map);
    }

    /**
     * The root snapshot view carries the marker string and is skipped, because its bitmap has
     * already gone to the background.
     */
    @Override
    public void onRejectSharedElements(List<View> list) {
        Log.d("HnSharedElementEnterCallback", "onRejectSharedElements, size = " + list.size());
        for (int i = 0; i < list.size(); i++) {
            View sharedElement = list.get(i);
            if (sharedElement != null) {
                Object tag = sharedElement.getTag(R.id.share_element_info);
                if (!(tag instanceof String) || !TextUtils.equals((String) tag, "honor.is_transition_root")) {
                    // 非根View
                    RectF startRectF = getPosition(sharedElement);
                    // Views without a Bundle tag or a start rectangle are skipped, and so are all
                    // of them when needAddBackground is false.
                    if (startRectF != null && this.needAddBackground) {
                        // 将被拒绝的共享元素绘制到背景上
                        this.sharedTransition.drawRejectSnapshotToBackground(sharedElement, startRectF);
                    }
                }
            }
        }
    }

    /**
     * Begin views and end views are paired by index. Each end view's tag moves to its begin view,
     * so the snapshot data ends up on the view that animates and the end view is left untagged.
     */
    @Override
    public void onSharedElementStart(List<String> list, List<View> list2, List<View> list3) {
        Log.d("HnSharedElementEnterCallback", "onSharedElementStart: " + list);
        // If either list is null, the tag transfer, the background and the default handling are
        // all skipped.
        if (list2 == null || list3 == null) {
            return;
        }
        // 1.遍历有效转场控件信息
        for (int i = 0; i < list2.size() && i < list3.size(); i++) {
            // Pairs run up to the shorter list; a null view on either side stops the whole loop,
            // leaving later pairs untouched.
            View beginView = list2.get(i);
            View finalView = list3.get(i);
            if (beginView == null || finalView == null) {
                break;
            }
            Object tag = finalView.getTag(R.id.share_element_info);
            // 将结束View的Tag数据转移到起始View上
            beginView.setTag(R.id.share_element_info, tag);
            // 2. 清除结束View的Tag数据
            finalView.setTag(R.id.share_element_info, null);
        }
        // 3.添加共享元素的背景
        if (list2.isEmpty() || !this.needAddBackground) {
            // nothing to do
        } else {
            // Reached only after the transfer, with at least one begin view and needAddBackground
            // set.
            this.sharedTransition.addNotificationBackground();
        }
        super.onSharedElementStart(list, list2, list3);
    }

    /**
     * Read on every callback, so a change applies to each later snapshot, rejection and start.
     */
    public void setIsNeedAddBackground(boolean needAddBackground) {
        this.needAddBackground = needAddBackground;
    }

    /**
     * Must be set before onMapSharedElements runs, or mainTransitionPos stays unset.
     */
    public void setMainTransitionName(String mainTransitionName) {
        this.mainTransitionName = mainTransitionName;
    }
}
