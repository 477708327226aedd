/*
 * Keeps the static state for a card-to-window transition, plus a few SharedPreferences helpers.
 * setClickViewInfo records the tapped card view, its screen rectangle and its corner radius, then
 * calls setCardTransitionInfo. That method draws the card into a bitmap and hands it, with the
 * rectangle, radius and card color, to WindowManagerEx.setAppWindowExitInfo, keeping the
 * rectangle's centre for getCenterX and getCenterY. notifyCardCallback later posts scale
 * animations on the view when open or close starts. The preference helpers all go through
 * getPrefs, and init must run before the audio stop-play switch can be written.
 */
package app.util3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.os.BuildCompat;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.alarmclock.Alarm;
import com.hihonor.android.app.WindowManagerEx;
import com.hihonor.deskclock.R;

import app.alarm.voice.SceneManager;

public final class CardTransitionAnim {

    private static float sCentreY;

    private static float sCentreX;

    private static float sCornerRadius;

    /**
     * Set only by setClickViewInfo; setCardTransitionInfo draws it, so that method relies on
     * setClickViewInfo having run first.
     */
    private static View sCardView;

    /**
     * Null until setClickViewInfo runs; setCardTransitionInfo logs and returns while it is null.
     */
    private static Rect sClickRect;

    private static ValueAnimator sAnimator;

    /**
     * Application context stored by init and null before it, in which case getPrefs falls back to
     * DeskClockApplication.getInstance().
     */
    private static Context appContext;

    static ValueAnimator getAnimator() {
        return sAnimator;
    }

    static float getCenterX() {
        return sCentreX;
    }

    static float getCenterY() {
        return sCentreY;
    }

    static void setAnimator(ValueAnimator animator) {
        sAnimator = animator;
    }

    /**
     * Fades the window from the given alpha up to fully opaque over 350 ms, passing each animated
     * value to a WindowAlphaTrackListener that holds the window and its attributes.
     */
    static void startWindowAnimation(Window window, float alpha) {
        final WindowManager.LayoutParams attributes = window.getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(alpha, 1f);
        animator.setDuration(350);
        animator.addUpdateListener(new WindowAlphaTrackListener(attributes, window));
        animator.start();
    }

    /**
     * Reads the "timer" preferences and returns 0 when the key was never written.
     */
    public static int getAudioStopPlaySwitch() {
        SharedPreferences prefs = getPrefs(appContext, "timer");
        return prefs.getInt("audio_stop_play_switch", 0);
    }

    /**
     * 判断闹钟是否持有原始铃声
     *
     * @param context context
     * @param alarm alarm
     *
     * @return boolean, true标识持有闹钟原始铃声。
     */
    public static boolean isKeepOriginalRingtone(Context context, Alarm alarm) {
        // The flag is kept per scene operation type: SceneManager maps the alarm id to an opType,
        // and the key becomes "<opType>_is_keep_ori_ringtone" in the AlarmClock preferences,
        // defaulting to false. alarm must be non-null.
        SceneManager sceneManager = SceneManager.getInstance(context);
        String opType = sceneManager.getOpType(alarm.getId());
        String key = opType + "_is_keep_ori_ringtone";
        SharedPreferences prefs = getPrefs(context, "AlarmClock");
        return prefs.getBoolean(key, false);
    }

    public static SharedPreferences getPrefs(Context context, String prefsName) {
        // A null context falls back to the application instance, so callers can read preferences
        // before init has run.
        if (context == null) {
            context = DeskClockApplication.getInstance();
        }
        boolean vrSupported = DeskUtils.vrSupported;
        // On N and later the named file is moved into device-protected storage on every call and
        // then read from there; a failed move is only logged, and the read still uses the
        // device-protected context.
        if (BuildCompat.isAtLeastN()) {
            Context deviceContext = context.createDeviceProtectedStorageContext();
            if (!deviceContext.moveSharedPreferencesFrom(context, prefsName)) {
                Logger2.info("SpUtils", "Failed to migrate shared preferences");
            }
            context = deviceContext;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void init(DeskClockApplication application) {
        appContext = application.getApplicationContext();
    }

    /**
     * extras, view and window must all be non-null; otherwise the method logs and returns.
     * "open_animation_start" posts ScaleAnimationRunnable and "close_animation_start" posts
     * ViewScaleAnimator, so the animation starts from the view's message queue rather than inside
     * this call. Any other state is only logged.
     */
    public static void notifyCardCallback(Bundle extras, View view, Window window) {
        if (extras == null) {
            Logger2.error("CdTstAnimUtils", "extras is null.");
            return;
        }
        if (view == null) {
            Logger2.error("CdTstAnimUtils", "card view is null");
            return;
        }
        if (window == null) {
            Logger2.error("CdTstAnimUtils", "window is null");
            return;
        }
        String callbackState = extras.getString("state");
        Logger2.info("CdTstAnimUtils", "notifyCardCallback: " + callbackState);
        if ("open_animation_start".equals(callbackState)) {
            view.post(new ScaleAnimationRunnable(window, view));
        }

        if ("close_animation_start".equals(callbackState)) {
            view.post(new ViewScaleAnimator(window, view));
        }
    }

    /**
     * Stores the time in the "imminent_ringing" file with apply(), so the write finishes
     * asynchronously.
     */
    public static void saveImminentRingingTime(Context context, long time) {
        SharedPreferences prefs = getPrefs(context, "imminent_ringing");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("imminent_ringing_time", time);
        editor.apply();
    }

    /**
     * 保存闹钟的首个闹钟标记。
     *
     * @param isFristAlarm 标记值
     * @param context context
     * @param alarm alarm
     */
    public static void saveFirstAlarm(int isFristAlarm, Context context, Alarm alarm) {
        // Uses the same per-opType keying as isKeepOriginalRingtone, here
        // "<opType>_is_first_alarm", written asynchronously with apply(); alarm must be non-null.
        SceneManager sceneManager = SceneManager.getInstance(context);
        String opType = sceneManager.getOpType(alarm.getId());
        String key = opType + "_is_first_alarm";
        SharedPreferences prefs = getPrefs(context, "AlarmClock");
        prefs.edit().putInt(key, isFristAlarm).apply();
    }

    public static void setAudioStopPlaySwitch(int audioStopPlaySwitch) {
        // Before init, appContext is null and the value is dropped, instead of using getPrefs' own
        // fallback.
        if (appContext == null) {
            return;
        }
        SharedPreferences pref = getPrefs(appContext, "timer");
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("audio_stop_play_switch", audioStopPlaySwitch);
        editor.apply();
    }

    /**
     * Depends on sClickRect and sCardView from setClickViewInfo; a null rectangle makes it log and
     * return.
     */
    public static void setCardTransitionInfo(Context context, boolean isClose) {
        if (sClickRect == null) {
            Logger2.error("CdTstAnimUtils", "mRect is null");
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(sClickRect.width(), sClickRect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            Logger2.error("CdTstAnimUtils", "setCardTransitionInfo: OutOfMemoryError ARGB_8888 width: " + sClickRect.width() + ",height: " + sClickRect.height());
            bitmap = Bitmap.createBitmap(sClickRect.width() / 2, sClickRect.height() / 2, Bitmap.Config.ARGB_4444);
        }
        // The centre comes from the rectangle, e.g. left 0 and right 800 give centreX 400;
        // getCenterX and getCenterY return these values.
        sCentreX = sClickRect.centerX();
        sCentreY = sClickRect.centerY();
        Canvas canvas = new Canvas(bitmap);
        // 画布左移 magic_dimens_default_start 后再绘制 sCardView
        canvas.translate(-context.getResources().getDimension(R.dimen.magic_dimens_default_start), 0);
        sCardView.draw(canvas);
        Bundle bundle = new Bundle();
        int cardColor = context.getResources().getColor(R.color.magic_color_bg_cardview);
        bundle.putInt("card_rect_left", sClickRect.left);
        bundle.putInt("card_rect_top", sClickRect.top);
        bundle.putInt("card_rect_right", sClickRect.right);
        bundle.putInt("card_rect_bottom", sClickRect.bottom);
        bundle.putFloat("card_radius", sCornerRadius);
        bundle.putInt("card_color", cardColor);
        // The target is named by context.toString(), so it identifies the specific context object
        // passed in.
        bundle.putString("card_transition_target", context.toString());
        bundle.putString("card_transition", isClose ? "card_transition_close" : "card_transition_open");
        Logger2.info("CdTstAnimUtils", "deskclock setCardTransitionInfo");
        WindowManagerEx.setAppWindowExitInfo(bundle, bitmap);
    }

    /**
     * Records the card for a later transition and immediately sends open-transition info. When
     * clickViewRect is null, the card's global visible rectangle is measured instead. A null
     * context or card view logs and leaves the earlier state unchanged.
     */
    public static void setClickViewInfo(Context context, View cardView, Rect clickViewRect) {
        if (context == null || cardView == null) {
            Logger2.error("CdTstAnimUtils", "context or cardContainerView is null");
            return;
        }
        if (clickViewRect != null) {
            sClickRect = clickViewRect;
        } else {
            Logger2.info("CdTstAnimUtils", "clickViewRect is null, new Rect");
            sClickRect = new Rect();
            cardView.getGlobalVisibleRect(sClickRect);
        }
        Logger2.info("CdTstAnimUtils", "mClickViewRect left: " + sClickRect.left + " top: " + sClickRect.top);
        // Radius in whole pixels from magic_corner_radius_small, later sent as card_radius.
        sCornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.magic_corner_radius_small);
        sCardView = cardView;
        setCardTransitionInfo(context, false);
    }
}
