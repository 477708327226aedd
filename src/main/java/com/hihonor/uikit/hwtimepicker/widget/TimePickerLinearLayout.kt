package com.hihonor.uikit.hwtimepicker.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * @Title: TimePickerLinearLayout
 * @Description: LinearLayout that prevents the keyboard from jumping up in Input mode.
 */
internal class TimePickerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    override fun onRequestFocusInDescendants(
        direction: Int,
        previouslyFocusedRect: Rect?
    ): Boolean {
        // Keeps focus on an InputTimerEditText instead of moving it to another descendant.
        if (findFocus() is InputTimerEditText) {
            // Returning false reports that no descendant took focus. Focus stays on the current
            // InputTimerEditText.
            return false
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }
}
