// Stand-in for the maker's uikit widget com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern (not served by any registry).
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Page frame with a top bar, content and a bottom bar. Background blur is not drawn here, so the
 * blur callback is always told that blur is off (the app then gives the bars solid backgrounds).
 * The bottom insets callback receives the navigation bar and keyboard heights from the window
 * insets.
 */
public class HnBlurBasePattern extends FrameLayout {
    BottomInsetsHeightCallback keyboardListener;

    boolean isNavBarHidden;

    int navBarHeight;

    boolean isInsetsEnabled = true;

    boolean isSideInsetsEnabled = true;

    boolean isTopInsetEnabled = true;

    boolean isBottomInsetEnabled = true;

    boolean isLeftInsetEnabled = true;

    boolean isRightInsetEnabled = true;

    private HnBlurCallBack blurCallBack;

    private boolean isTopBlurEnabled = true;

    private boolean isBottomBlurEnabled = true;

    public HnBlurBasePattern(Context context) {
        this(context, null);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurCallBack(HnBlurCallBack callBack) {
        blurCallBack = callBack;
        notifyBlurState();
    }

    public void setTopBlurEnabled(boolean enabled) {
        isTopBlurEnabled = enabled;
        notifyBlurState();
    }

    public boolean isTopBlurEnabled() {
        return isTopBlurEnabled;
    }

    public void setBottomBlurEnabled(boolean enabled) {
        isBottomBlurEnabled = enabled;
        notifyBlurState();
    }

    public boolean isBottomBlurEnabled() {
        return isBottomBlurEnabled;
    }

    private void notifyBlurState() {
        if (blurCallBack != null) {
            // No blur is drawn, so the bars always need their solid backgrounds.
            blurCallBack.topBlurDisabled();
            blurCallBack.bottomBlurDisabled();
        }
    }

    public void setBottomInsetsHeightCallback(BottomInsetsHeightCallback callback) {
        keyboardListener = callback;
        requestApplyInsets();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int navigation;
        int keyboard;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            navigation = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            keyboard = insets.getInsets(WindowInsets.Type.ime()).bottom;
            isNavBarHidden = !insets.isVisible(WindowInsets.Type.navigationBars());
        } else {
            navigation = insets.getStableInsetBottom();
            keyboard = insets.getSystemWindowInsetBottom();
            isNavBarHidden = navigation == 0;
        }
        navBarHeight = navigation;
        if (keyboardListener != null) {
            keyboardListener.onNavigationHeightReceived(navigation);
            keyboardListener.onKeyboardHeightReceived(Math.max(0, keyboard - navigation));
            keyboardListener.onTotalBottomHeightReceived(Math.max(keyboard, navigation));
        }
        return super.onApplyWindowInsets(insets);
    }
}
