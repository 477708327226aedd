/*
 * When a shared-element transition starts, attaches each captured snapshot view to its matching
 * shared element as a tag, then runs the default start handling.
 */
package animation.transition;

import android.app.SharedElementCallback;
import android.view.View;

import com.hihonor.deskclock.R;

import java.util.List;

/**
 * 共享元素开始时将快照挂在对应共享元素的tag上
 */
final class TagSharedElementCallback extends SharedElementCallback {

    public TagSharedElementCallback() {}

    @Override
    public void onSharedElementStart (List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        if (sharedElements != null && sharedElementSnapshots != null) {
            // Pairs the two lists by index and stops at the shorter one: 3 elements and 2
            // snapshots tag only indices 0 and 1. Null snapshot entries are skipped.
            for (int i = 0; i < sharedElements.size() && i <= sharedElementSnapshots.size() - 1; i++) {
                View view = sharedElementSnapshots.get(i);
                if (view != null) {
                    // 转换时将截屏挂在tag上
                    sharedElements.get(i).setTag(R.id.share_element_info, view);
                }
            }
        }
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
    }
}
