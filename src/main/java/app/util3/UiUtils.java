/*
 * Static UI helpers shared by several screens. Two dialog builders inflate a layout, fill its text
 * from DialogButtonOptions, route button and cancel events to a DialogCallback through listener
 * objects, show the dialog and then tint its buttons. Other helpers cache the display diagonal in
 * a static field and build pop-over ActivityOptions. makePopOverBundle also marks the intent with
 * an is_pop_activity extra that isPopActivity reads back. The remaining helpers format timer
 * strings with localized units and read system properties to detect lite mode.
 */
package app.util3;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.SetAlarm;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * UIUtils is an encapsulated utility class that provides some UI operations that can be used in
 * multiple activities.
 */
public final class UiUtils {

    // Printout of special logs
    private static final String UI_UTILS_TAG = "UIUtils";

    /**
     * Using this method to create an dialog to show input information to user.
     */
    public static AlertDialog showAlarmDialog(Context context, DialogButtonOptions dialogButtonOption,
                                              DialogCallback callback, int ccPosition) {
        AlertDialog dialog = null;
        // get() returns the argument immediately, since the parameter still references it, so this
        // returns null only when context is null.
        Context ctx = new WeakReference<>(context).get();
        if (ctx == null) {
            return null;
        }
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(ctx);
        // Inflated with a null parent, so the view is attached only through setView.
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.alarm_dialog_text, null);
        HwTextView mMessageTV = dialogView.findViewById(R.id.message_tv);
        if (mMessageTV != null) {
            // The message text comes from getText. It uses 16sp, so the user's font scale still
            // applies.
            mMessageTV.setText(DialogButtonOptions.getText(dialogButtonOption));
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // The caller learns the outcome only through callback, wrapped in separate listeners for
        // the positive button, the negative button and cancellation.
        mAlertDialogBuilder.setView(dialogView)
                .setPositiveButton(DialogButtonOptions.getPositiveButton(dialogButtonOption),
                        new OkClickListener(callback))
                .setNegativeButton(DialogButtonOptions.getNegativeButton(dialogButtonOption),
                        new CancelClickListener2(callback))
                .setOnCancelListener(new DismissOnCancelListener(callback));
        dialog = mAlertDialogBuilder.create();
        // Only a SetAlarm context becomes the owner activity; other contexts leave it unset.
        if (ctx instanceof SetAlarm) {
            dialog.setOwnerActivity((SetAlarm) ctx);
        }
        dialog.show();
        // Buttons are read after show() because an AlertDialog creates them only then. Only
        // ccPosition 1 recolors them: the positive button in the delete red and the negative in
        // the normal button color. Any other value keeps the theme colors.
        if (ccPosition == 1) {
            TextView mPositiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (mPositiveBtn != null) {
                mPositiveBtn.setTextColor(ctx.getColor(R.color.red_txt_color_for_delete_btn));
            }
            TextView mNavigateBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (mNavigateBtn != null) {
                mNavigateBtn.setTextColor(ctx.getColor(R.color.magic_dialog_alert_button_text));
            }
        }
        return dialog;
    }

    @Nullable
    public static AlertDialog showAlarmTitleDialog(Activity activity,
                                                   DialogButtonOptions dialogButtonOptions,
                                                   DialogCallback callback) {
        AlertDialog dialog = null;
        // As in showAlarmDialog, this is null only for a null activity.
        Context context = new WeakReference<>(activity).get();
        if (context == null) {
            return null;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alarm_dialog_title_text,
                null);
        HwTextView mTitleTV = dialogView.findViewById(R.id.title_tv);
        // When getText is null or empty, the title view keeps its layout text. Otherwise getText
        // becomes the 20sp title, while getTitle fills the 16sp message below.
        if (mTitleTV != null && !TextUtils.isEmpty(DialogButtonOptions.getText(dialogButtonOptions))) {
            mTitleTV.setText(DialogButtonOptions.getText(dialogButtonOptions));
            mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        HwTextView mMessageTV = dialogView.findViewById(R.id.message_tv);
        if (mMessageTV != null) {
            mMessageTV.setText(DialogButtonOptions.getTitle(dialogButtonOptions));
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        alertDialogBuilder.setView(dialogView)
                .setPositiveButton(DialogButtonOptions.getPositiveButton(dialogButtonOptions),
                        new ConfirmClickListener(callback))
                .setNegativeButton(DialogButtonOptions.getNegativeButton(dialogButtonOptions),
                        new CancelClickListener(callback))
                .setOnCancelListener(new CancelListener(callback));
        dialog = alertDialogBuilder.create();
        if (context instanceof SetAlarm) {
            dialog.setOwnerActivity((SetAlarm) context);
        }
        dialog.show();
        // Unlike showAlarmDialog, the buttons are always recolored here.
        TextView mPositiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (mPositiveBtn != null) {
            mPositiveBtn.setTextColor(context.getColor(R.color.red_txt_color_for_delete_btn));
        }

        TextView mNavigateBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (mNavigateBtn != null) {
            mNavigateBtn.setTextColor(context.getColor(R.color.magic_dialog_alert_button_text));
        }
        return dialog;
    }

    /********************************** widget size ***********************************************/

    /**
     * diagonal inch of a display
     */
    private static double deviceSize = -1;

    /**
     * get diagonal inch of a display
     *
     * @param mApplication application object
     */
    public static void calculateDeviceSize2(DeskClockApplication mApplication) {
        // deviceSize stays -1 until a calculation succeeds, so the work runs once per process. A
        // missing WindowManager leaves it at -1 and lets a later call retry.
        if (deviceSize != -1 || deviceSize != -1) {
            return;
        }
        WindowManager windowManager = mApplication.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size covers the whole display.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        // Width and height in inches are pixels over dpi. For example, 1080 px at 400 dpi gives
        // 2.7 in and 2340 px at 400 dpi gives 5.85 in, so the diagonal is sqrt(7.29 + 34.22),
        // about 6.44 in.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        deviceSize = Math.sqrt(x + y);
        Logger2.d(UI_UTILS_TAG, "calculateDeviceSize() sDeviceSize:" + deviceSize);
    }

    /**
     * animation style feature level of the system
     **/
    private static final String featureLevel = SystemPropertiesEx.get("ro.feature.animation"
            + ".style", "default");

    /**
     * Apply pop-over ActivityOptions to start the secondary interface
     *
     * @param intent Intent
     * @return Bundle
     */
    public static Bundle makePopOverBundle(Intent intent) {
        ActivityOptions options = ActivityOptions.makeBasic();
        try {
            // setPopOverOptions is looked up by reflection because it is not part of the standard
            // ActivityOptions API. Where it is absent, the exception is logged and the plain basic
            // options are still returned.
            Method setPopOverOptions = ActivityOptions.class.getMethod("setPopOverOptions",
                    new Class[]{Point[].class, SizeF[].class, Rect[].class});
            // The three null arguments pass no points, sizes or bounds.
            setPopOverOptions.invoke(options, null, null, null);
            // The flag is written only after the reflective call succeeds, and only on horizontal
            // foldables or tablets.
            if (intent != null && (DeskUtils.isHorizontalFoldScreen()
                    || DeskUtils.isTabletCharacteristic())) {
                intent.putExtra("is_pop_activity", true);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger2.w(UI_UTILS_TAG, "Failed to call setPopOverOptions. Exception: " + e);
        }
        // The options bundle is merged into the intent's extras and also returned for use with
        // startActivity.
        Bundle bundle = options.toBundle();
        if (intent != null) {
            intent.putExtras(bundle);
        }
        return bundle;
    }

    /**
     * Format a timer duration like mm:ss or hh:mm:ss with the unit names
     *
     * @param resourceBuilder context for the unit names
     * @param title           duration text
     * @return new string title
     */
    public static String formatTimerDuration(Context resourceBuilder, String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // Without a context the unit strings cannot be loaded, so the raw text is returned.
        if (resourceBuilder == null) {
            return title;
        }
        String mCustomizedTime = title;
        // Example: "05:30" has two parts and becomes 05, the minute unit, 30, then the second
        // unit. "1:05:30" uses hour, minute and second units. Any other part count, such as "90",
        // is returned unchanged.
        String[] dataItems = title.split(":");
        if (dataItems.length == 2) {
            mCustomizedTime = dataItems[0] + resourceBuilder.getResources()
                    .getString(R.string.timer_picked_minute) + dataItems[1]
                    + resourceBuilder.getResources().getString(R.string.timer_picked_second);
        } else if (dataItems.length == 3) {
            mCustomizedTime = dataItems[0] + resourceBuilder.getResources()
                    .getString(R.string.timer_picked_hour) + dataItems[1]
                    + resourceBuilder.getResources().getString(R.string.timer_picked_minute)
                    + dataItems[2] + resourceBuilder.getResources()
                    .getString(R.string.timer_picked_second);
        }
        return mCustomizedTime;
    }

    /**
     * is notch screen
     *
     * @param context Context
     * @return result
     */
    public static boolean isNotchEnabled(Context context) {
        if (context instanceof NotchAdapterActivity) {
            // Returns the activity's inMultiWindowMode field; any other context gives false.
            return ((NotchAdapterActivity) context).inMultiWindowMode;
        } else {
            return false;
        }
    }

    /**
     * check if lite feature level is enabled
     */
    public static boolean isLiteFeatureLevel() {
        // featureLevel is read once when the class loads and defaults to "default", which does not
        // count as lite.
        String liteFeatureLevel = featureLevel;
        Logger2.d(UI_UTILS_TAG, "LITE_FEATURE_LEVEL = " + liteFeatureLevel);
        return "simple".equals(liteFeatureLevel)
                || "supersimple".equals(liteFeatureLevel);
    }

    /**
     * check if lite mode is Turned On
     */
    public static boolean isLiteMode() {
        // Lite mode is on when either the lite build property is set or the animation style is
        // simple or supersimple.
        return SystemPropertiesEx.getBoolean("ro.build.magic_lite.enable", false)
                || isLiteFeatureLevel();
    }

    /**
     * Determines whether the secondary screen is constructed
     *
     * @return isPopActivity
     */
    public static boolean isPopActivity(Context context) {
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            // Uses the same device check as makePopOverBundle. On other devices the extra is
            // ignored and the result is false.
            if (intent != null && (DeskUtils.isHorizontalFoldScreen()
                    || DeskUtils.isTabletCharacteristic())) {
                return intent.getBooleanExtra("is_pop_activity", false);
            }
        }
        return false;
    }
}
