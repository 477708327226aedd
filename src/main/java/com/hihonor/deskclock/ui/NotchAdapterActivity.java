/*
 * Base activity for display cutouts and system bars; subclasses supply a root view and an optional
 * extra view that receive padding. On create and on configuration changes it sets the full-screen
 * and translucent status flags for landscape on non-tablets, sets the status bar look on tablets,
 * colors the fold area on vertical fold devices, and tracks multi-window state with tablets
 * excluded. setupCutoutLayout enables short-edge cutout mode and installs an insets listener on
 * the root. applyCutoutPadding turns the cutout insets and rotation into side padding, or clears
 * it when there is no cutout. It reads the status bar height, so onCreate must have run first.
 */
package com.hihonor.deskclock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.deskclock.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * 刘海屏兼容抽象基类，处理全面屏布局与WindowInsets应用。
 */
public abstract class NotchAdapterActivity extends Activity {

    private static final String TAG = "NotchAdapter";

    /**
     * Always false on tablets; recomputed in onCreate, onMultiWindowModeChanged and
     * onConfigurationChanged.
     */
    public boolean inMultiWindowMode;

    /**
     * Set from the dark power-saving check in onCreate; when true, tablets do not get the light
     * status bar flag.
     */
    private boolean lightStatusBar;

    /**
     * Status bar height in pixels; applyCutoutPadding uses it as the landscape top value.
     */
    private int statusBarHeight;

    /**
     * 刘海屏布局兼容，设置刘海屏模式layoutInDisplayCutoutMode为LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES。
     */
    public final void setupCutoutLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Lets content extend into the cutout on the short edges before any insets are handled.
        lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
        View rootview = getLayoutViewGroup2();
        if (rootview == null) {
            Logger2.debug(TAG, "getLayoutViewGroup() == NULL.");
            return;
        }

        // The listener gets this activity so inset changes reach the same root view.
        rootview.setOnApplyWindowInsetsListener(new ApplyWindowInsets(this));
    }

    /**
     * 将父布局消耗掉[刘海屏]宽度得到的wirteOffLeft,和printOffRight
     * 设置到子布局上面进行补偿,使其在逻辑上横向居中.
     */
    protected void applyPadding(int wirteOffLeft, int statusBarHeight, int printOffRight) {
        final View rootView = getLayoutViewGroup2();
        if (rootView == null) {
            Logger2.debug(TAG, "getLayoutViewGroup() == NULL.");
            return;
        }
        //所有子Activity的layout最外层Viewgroup在此设置padding
        rootView.setPadding(wirteOffLeft, 0, printOffRight, 0);
        // The extra view is optional; when it is null, only the root gets padding.
        final View extraLayoutView = getExtraLayoutView();
        if (extraLayoutView == null) {
            return;
        }
        extraLayoutView.setPadding(wirteOffLeft, 0, printOffRight, 0);
    }

    /**
     * 清除之前设置的layoutpadding 恢复到初始状态下
     */
    protected void clearPadding() {
        final View rootView = getLayoutViewGroup2();
        if (rootView == null) {
            Logger2.debug(TAG, "getLayoutViewGroup() == NULL.");
            return;
        }
        // Puts all four sides back to 0, on the extra view as well when there is one.
        rootView.setPadding(0, 0, 0, 0);
        final View extraLayoutView = getExtraLayoutView();
        if (extraLayoutView == null) {
            return;
        }
        extraLayoutView.setPadding(0, 0, 0, 0);
    }

    /**
     * 子类重写该方法以指定根布局View,一般返回子类setContentView(int res)中的res布局对应
     * 的ViewGroup。
     *
     * @return 根布局View
     */
    public abstract View getLayoutViewGroup2();

    /**
     * 子类重写该方法以指定额外需要补偿padding的View,一般返回子类setContentView(int res)
     * 中的res布局内部,除根部局以外的ViewGroup。
     *
     * @return 额外的View。
     */
    public abstract View getExtraLayoutView();

    /**
     * 判断系统是否选择了手势导航模式。
     *
     * @return true表示用户选择了手势导航模式
     */
    public final boolean isGestureNavigation() {
        // Reads a secure setting; a missing value counts as 0, so gesture navigation is reported
        // as off.
        return Settings.Secure.getInt(getContentResolver(), "secure_gesture_navigation", 0) != 0;
    }


    /**
     * 判断导航栏是否显示。
     *
     * @param context 上下文
     * @return true表示导航栏目显示
     */
    public static boolean isNavigationBarVisible(Context context) {
        int isMinNavHindStatus = Settings.Global.getInt(context.getContentResolver(),
                "navigationbar_is_min", 0);
        // A missing setting defaults to 0 and counts as visible; any other value means the bar is
        // minimized.
        return isMinNavHindStatus == 0;
    }

    /**
     * 根据刘海安全区域和屏幕方向计算左右padding并应用；竖屏不补偿。
     */
    public static void applyCutoutPadding(NotchAdapterActivity mActivity,
                                          WindowInsets windowInsets) {
        //表示显示裁剪的区域。
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Without a cutout the padding is cleared, so padding from an earlier cutout does not
        // stay.
        if (displayCutout != null) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            boolean isLand = DeskUtils.isLandscapeExcludingFoldable(mActivity);
            Logger2.debug(TAG, "getCutout. rotation = " + rotation + ", isLand = " + isLand);

            //导航栏高度
            int naviBarHeight = DeskUtils.getNavigationBarHeight(mActivity);

            int safeInsetLeft = displayCutout.getSafeInsetLeft();
            int safeInsetRight = displayCutout.getSafeInsetRight();
            int safeInsetTop = displayCutout.getSafeInsetTop();
            int safeInsetBottom = displayCutout.getSafeInsetBottom();

            Logger2.debug(TAG, "getCutout. SafeInsetLeftLeft = " + safeInsetLeft + ", SafeInsetRight = "
                    + safeInsetRight + ", SafeInsetTop = " + safeInsetTop + ", SafeInsetBottom = "
                    + safeInsetBottom);

            // Starts from the cutout's left and right safe insets; the top stays 0 unless the
            // device is in landscape.
            int paddingLeft = safeInsetLeft;
            int paddingTop = 0;
            int paddingRight = safeInsetRight;
            int paddingBottom = 0;

            boolean naviStatus = isNavigationBarVisible(mActivity);
            Logger2.debug(TAG, "naviStatus = " + naviStatus + " , naviBarHeight = " + naviBarHeight);
            // In landscape the top becomes the status bar height and the rotation decides which
            // side keeps its inset. ROTATION_90 keeps only the left, ROTATION_270 keeps only the
            // right and drops it too while the navigation bar is visible, and any other rotation
            // keeps neither. Example: ROTATION_90 with insets left 80 and right 0 gives left 80,
            // right 0.
            if (isLand) {
                paddingTop = mActivity.statusBarHeight;
                switch (rotation) {
                    case Surface.ROTATION_90:
                        paddingRight = 0;
                        break;
                    case Surface.ROTATION_270:
                        paddingLeft = 0;
                        if (naviStatus) {
                            paddingRight = 0;
                        }
                        break;
                    default:
                        Logger2.error(TAG, "handCutoutForLayout : rotation = " + rotation);
                        paddingLeft = 0;
                        paddingRight = 0;
                        break;
                }
            } else {
                // Portrait gets no side padding.
                paddingLeft = 0;
                paddingRight = 0;
            }
            Logger2.debug(TAG, "paddingLeft=" + paddingLeft
                    + " , paddingTop = " + paddingTop
                    + " , paddingRight = " + paddingRight
                    + ", paddingBottom = " + paddingBottom);
            mActivity.applyPadding(paddingLeft, paddingTop, paddingRight);
        } else {
            mActivity.clearPadding();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshes the fold state before the landscape checks below read it.
        DeskUtils.updateFoldableFullMode();
        Resources resources = getResources();
        // Looks up the platform's status bar dimension by name at runtime.
        statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height",
                "dimen", "android"));
        // Landscape phones (no foldables, no tablets) hide the status bar; in every other case
        // both flags are cleared in case they were set before.
        if (DeskUtils.isLandscapeExcludingFoldable(this)
                //pad不隐藏
                && !DeskUtils.isTabletCharacteristic()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            //清理标志
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        lightStatusBar = DeskUtils.isDarkSavePowerMode(this);
        //Pad全面屏状态沉浸
        if (DeskUtils.isTabletCharacteristic()) {
            // Tablets keep a stable layout and ask for dark status icons unless dark power-saving
            // mode is on.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | (lightStatusBar ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }

        if (HwFoldScreenManagerEx.isFoldable() && DeskUtils.isVerticalFoldScreen()) {
            // These are resolved color ints, not resource ids; the setter is found by reflection,
            // and if it is missing or fails, only a log line is written and the window keeps its
            // default.
            int titleStartColorResId = getColor(R.color.magic_color_deco_bg_1_start);
            int titleEndColorResId = getColor(R.color.magic_color_deco_bg_1_end);
            WindowManager.LayoutParams winLayoutParams = getWindow().getAttributes();
            WindowManagerEx.LayoutParamsEx winLayoutParamsEx = new WindowManagerEx.LayoutParamsEx(winLayoutParams);
            try {
                Method method = winLayoutParamsEx.getClass().getMethod("setDecoBackgroundColor", int.class, int.class);
                method.invoke(winLayoutParamsEx, titleStartColorResId, titleEndColorResId);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                Logger2.info(TAG, "Vertical fold device set C area color exception.");
            }
        }

        // Tablets are treated as never being in multi-window mode.
        inMultiWindowMode = isInMultiWindowMode() && !DeskUtils.isTabletCharacteristic();
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        inMultiWindowMode = isInMultiWindowMode && !DeskUtils.isTabletCharacteristic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DeskUtils.updateFoldableFullMode();
        // Like onCreate, except landscape tablets keep their current flags, and leaving landscape
        // also reinstalls the cutout mode and insets listener.
        if (DeskUtils.isLandscapeExcludingFoldable(this)) {
            if (!DeskUtils.isTabletCharacteristic()) {
                //全面屏状态沉浸
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            //清理标志
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setupCutoutLayout();
        }
        inMultiWindowMode = isInMultiWindowMode() && !DeskUtils.isTabletCharacteristic();
    }

    /**
     * 启动刘海屏边缘对边缘显示。
     * Edge to edge.
     */
    public final void enableEdgeToEdge() {
        // Content draws behind the system bars, and the listener on the decor view then receives
        // the insets.
        getWindow().setDecorFitsSystemWindows(false);
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new LocaleViewHolder());
    }
}
