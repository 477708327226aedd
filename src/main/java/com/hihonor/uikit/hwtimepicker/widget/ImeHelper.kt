/*
 * Tracks soft-keyboard visibility for an Activity window and clears focus from the given EditTexts
 * when the keyboard hides. Registering posts a DispatchRunnable of kind 1 to the decor view; that
 * runnable calls measureVisibleFrame, which stores the baseline visible-frame height in a shared
 * IntRef. The insets listener then reads that baseline to estimate the keyboard height when the
 * IME is reported visible but with zero bottom inset. isImeVisible and keyboardHeight are kept
 * across listener calls only to detect changes, and isPopup mirrors the visibility.
 */
package com.hihonor.uikit.hwtimepicker.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.hihonor.uikit.hnlogger.widget.HnLogger
import com.hihonor.uikit.hwcommon.utils.DispatchRunnable
import kotlin.jvm.internal.Ref

/**
 * @Title: ImeHelper
 * @Description: Helper class to manage soft keyboard related functionality.
 */
class ImeHelper(var context: Context) {
    /** Whether popup keyboard is visible */
    var isPopup = false

    /**
     * Register WindowInsets listener to monitor soft keyboard state changes.
     *
     * @param editTexts Array of EditText components to manage
     */
    @SuppressLint("NewApi")
    fun registerWindowInsetsListener(vararg editTexts: EditText) {
        // A context that is not an Activity, or a window without a decor view, registers nothing.
        val window = (context as? Activity)?.window ?: return
        val decorView = window.decorView ?: return
        var isImeVisible = false
        var keyboardHeight = 0
        val visibleFrame = Rect()
        // The IntRef and the Rect are shared by the posted runnable, which writes the baseline,
        // and the listener lambda, which reads it.
        val baselineHeightRef = Ref.IntRef()
        // Posting defers the baseline read until the decor view's queue runs. Until then the
        // baseline is 0, so the diff below is clamped to 0 and the inset height stays 0.
        decorView.post(DispatchRunnable(decorView, visibleFrame, baselineHeightRef, 1))
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            var imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Only calculate when insets are not reliable
            if (imeVisible && imeHeight == 0) {
                v.getWindowVisibleDisplayFrame(visibleFrame)
                val currentHeight = visibleFrame.height()
                HnLogger.info(
                    LOG_TAG,
                    ("setOnApplyWindowInsetsListener baselineHeight=" + baselineHeightRef.element + ", currentHeight=" + currentHeight)
                )
                // For example, baseline 2340 px and current 1500 px give diff 840. At density 3,
                // the threshold is (48*3+0.5) truncated to 144, so 840 replaces the zero inset. A
                // diff of 144 or less keeps imeHeight at 0.
                var diff = baselineHeightRef.element - currentHeight
                if (diff < 0) {
                    diff = 0
                }
                val heightThresholdPx =
                    (DEFAULT_MIN_KEYBOARD_HEIGHT_IN_DP * v.resources.displayMetrics.density + 0.5f).toInt()
                HnLogger.debug(
                    LOG_TAG,
                    ("setOnApplyWindowInsetsListener diff=" + diff +
                            ", heightThresholdPx=" + heightThresholdPx)
                )
                imeHeight = if (diff <= heightThresholdPx) {
                    imeHeight
                } else {
                    diff
                }
            }
            // State and isPopup are updated only when visibility or height changes; focus is
            // cleared only on a change from visible to hidden.
            if (imeVisible != isImeVisible || imeHeight != keyboardHeight) {
                if (isImeVisible && !imeVisible) {
                    HnLogger.debug(LOG_TAG, "clearFocus")
                    for (editText in editTexts) {
                        editText.clearFocus()
                    }
                }
                isImeVisible = imeVisible
                keyboardHeight = imeHeight
                this@ImeHelper.isPopup = imeVisible
            }
            // The insets are returned unchanged; the listener only observes them.
            insets
        }
    }

    companion object {
        private fun readVisibleFrame(
            view: View,
            visibleFrame: Rect,
            baselineHeight: Ref.IntRef
        ) {
            view.getWindowVisibleDisplayFrame(visibleFrame)
            baselineHeight.element = visibleFrame.height()
        }

        /**
         * Public static entry point used by DispatchRunnable; it copies the window's visible
         * display frame into visibleFrame and stores its height as the baseline.
         */
        @JvmStatic
        fun measureVisibleFrame(
            decorView: View,
            visibleFrame: Rect,
            baselineHeight: Ref.IntRef
        ) {
            readVisibleFrame(decorView, visibleFrame, baselineHeight)
        }
        /** Log tag identifier */
        private const val LOG_TAG = "HwTimePickerImeHelper"
        /** Default minimum keyboard height threshold (in dp) */
        private const val DEFAULT_MIN_KEYBOARD_HEIGHT_IN_DP = 48
    }
}
