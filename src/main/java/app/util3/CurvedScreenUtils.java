/*
 * Holds curved-screen state shared with InsetsListener. A one-shot flag is reset by
 * installInsetsListener and set after the first insets pass. A system property, read once at class
 * load, marks a curved-side display when non-empty.
 */
package app.util3;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.hihonor.android.os.SystemPropertiesEx;

public final class CurvedScreenUtils {
    private static boolean insetsHandled;
    private static final String curvedSideConfig = SystemPropertiesEx.get("msc.config.curved_side_disp", "");

    static boolean isInsetsHandled() {
        return insetsHandled;
    }

    static void markInsetsHandled() {
        insetsHandled = true;
    }

    public static void installInsetsListener(Window window, SideRegionListener listener) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (decor == null) {
            return;
        }
        insetsHandled = false;
        // Replaces any listener already on the decor view; a null window or decor returns without
        // resetting the flag.
        decor.setOnApplyWindowInsetsListener(new InsetsListener(listener));
    }

    public static boolean hasCurvedSide() {
        return !TextUtils.isEmpty(curvedSideConfig);
    }
}
