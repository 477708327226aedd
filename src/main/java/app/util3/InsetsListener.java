/*
 * Reports the display's side-region widths to a SideRegionListener at most once per install, then
 * passes the insets on to the view's default handling.
 */
package app.util3;

import android.view.View;
import android.view.WindowInsets;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.view.DisplaySideRegionEx;
import com.hihonor.android.view.WindowManagerEx;

final class InsetsListener implements View.OnApplyWindowInsetsListener {
    final SideRegionListener listener;

    InsetsListener(SideRegionListener sideRegionListener) {
        this.listener = sideRegionListener;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DisplaySideRegionEx displaySideRegion;
        if (view != null && view.getRootWindowInsets() != null && (displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets)) != null) {
            SideRegionListener sideRegionListener = this.listener;
            // Widths are reported only on a non-foldable device with the curved-side property set,
            // but the flag is set either way, so later passes never report even if those
            // conditions change.
            if (!CurvedScreenUtils.isInsetsHandled() && !HwFoldScreenManagerEx.isFoldable() && CurvedScreenUtils.hasCurvedSide()) {
                sideRegionListener.onSideRegionChanged(displaySideRegion.getSideWidth(0), displaySideRegion.getSideWidth(2));
            }
            CurvedScreenUtils.markInsetsHandled();
        }
        if (view == null || windowInsets == null) {
            return windowInsets;
        }
        // Returning the view's own result keeps its default insets handling in effect.
        return view.onApplyWindowInsets(windowInsets);
    }
}
