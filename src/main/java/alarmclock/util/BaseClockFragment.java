/*
 * Base fragment for the clock screens that supplies default hooks for subclasses to override: most
 * return false, zero or null, or have empty bodies. getSecondHand and getSecondHandShadow look up
 * views by id in the fragment's root view. getShowModeForTransfer reads the stored clock style
 * from migrated preferences. onViewCreated clears the toolbar padding whenever window insets are
 * applied.
 */
package alarmclock.util;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * Abstract class implemented by fragment in clock module.
 *
 */
public abstract class BaseClockFragment extends Fragment {
    /**
     * Values for the type argument of getFabAssistant and isFabAssistantClickable; this base class
     * ignores the argument.
     */
    public static final int ASSISTANT_RESET = 0;
    public static final int ASSISTANT_TIMES = 1;
    public static final int ASSISTANT_SELECT = 2;
    /**
     * Alpha values on the 0 to 255 scale: 97 is about 38% opacity, and 255 is fully opaque.
     */
    public static final int IMAGE_ALPHA = 97;
    public static final int IMAGE_FULL = 255;
    private static final String TAG = "ClockFragment";

    public View getFabAssistant(int type) {
        Logger2.d(TAG, "error : getFabAssistant->getView == null");
        return null;
    }

    public void setTranslateBackground() {
    }

    public void recoverTranslateBackground() {
    }

    public void setMainFabBackground(boolean showFab) {
    }

    /**
     * Start Alpha Animation.
     * @param isReverse isReverse
     */
    public void startAlphaAnimation(boolean isReverse) {
    }

    public void adjustForDark() {
    }

    public void playRotationDuringReturn() {
    }

    public boolean isDarkMode() {
        return false;
    }

    public float getSecondHandRotation(Context context) {
        return 0;
    }

    public boolean isDialMovedUp() {
        return false;
    }

    public boolean isFabAssistantClickable(int type, Context context) {
        Logger2.d(TAG, "error : isFabAssistantClickable->false");
        return false;
    }

    public int getFabMainState(Context context) {
        Logger2.d(TAG, "error : getFabMainState -> FadeTransition.MAIN_FAB_ADD_OR_DEFAULT");
        return 0;
    }

    public View getSecondHand() {
        // getView() is null before onCreateView has returned a view or after the view is
        // destroyed, so callers must handle a null result.
        View view = getView();
        if (view == null) {
            Logger2.d(TAG, "error : getSecondHand->getView == null");
            return null;
        }
        return view.findViewById(R.id.secondhand);
    }

    public View getSecondHandShadow() {
        View view = getView();
        if (view == null) {
            Logger2.d(TAG, "error : getSecondHand->getview == null");
            return null;
        }
        return view.findViewById(R.id.secondhand_shadow);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public int getShowModeForTransfer(Context context) {
        String name = "setting_activity";
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(context, name);
        // Defaults to 1 when no clock_style value has been stored.
        int clockStyle = prefs.getInt("clock_style", 1);
        return clockStyle;
    }

    public int getToolBarHeight() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.d(TAG, "onViewCreated");
        HwToolbar hwToolbar = view.findViewById(R.id.hwtoolbar);
        if (hwToolbar != null) {
            // Zeroing the padding on every insets pass undoes any padding added for system bars;
            // the insets are returned unconsumed so child views still receive them.
            hwToolbar.setOnApplyWindowInsetsListener((v, insets) -> {
                Logger2.d(TAG, "onApplyWindowInsets");
                hwToolbar.setPadding(0, 0, 0, 0);
                return insets;
            });
        }

    }
}
