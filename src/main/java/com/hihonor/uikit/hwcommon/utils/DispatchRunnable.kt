package com.hihonor.uikit.hwcommon.utils

import android.graphics.Rect
import android.view.View
import com.hihonor.uikit.hwtimepicker.widget.ImeHelper
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Runnable that either reports a Hievent (kind 0) or measures the IME baseline
 * frame of a view (any other kind).
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val extra: Any,
    @JvmField val payload: Serializable,
    @JvmField val kind: Int
) : Runnable {
    /**
     * Each cast assumes the matching kind. Kind 0 needs three Strings, and any other kind needs a
     * View, a Rect and a Ref.IntRef. A mismatch throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> HnHieventUtil.reportEvent(
                target as String,
                extra as String,
                payload as String
            )
            else -> ImeHelper.measureVisibleFrame(
                target as View,
                extra as Rect,
                payload as Ref.IntRef
            )
        }
    }
}
