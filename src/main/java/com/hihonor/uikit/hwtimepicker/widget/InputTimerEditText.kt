package com.hihonor.uikit.hwtimepicker.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ActionMode
import android.view.ContextMenu
import android.view.MotionEvent
import android.widget.TextView
import com.hihonor.uikit.hnlogger.widget.HnLogger
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil
import com.hihonor.uikit.hwedittext.widget.HwEditText

/**
 * Custom EditText component for time picker input areas with enhanced input control and styling.
 *
 * <h3>Key Features:</h3>
 * <ul>
 *   <li>Disables system suggestion bar and context menu interactions</li>
 *   <li>Implements smart cursor positioning behavior</li>
 *   <li>Provides API level-adaptive line height configuration</li>
 * </ul>
 */
class InputTimerEditText : HwEditText {
    /**
     * Constructor with programmatic initialization.
     *
     * @param context Android context
     */
    constructor(context: Context) : super(context) {
        // From API 35, turns off TextView's locale-preferred minimum line height through
        // reflection, calling the method by name on TextView. Every constructor repeats this block
        // so each creation path gets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            HnLogger.debug(TAG, "setLocalePreferredLineHeightForMinimumUsed to false")
            HwReflectUtil.callMethod(
                this,
                "setLocalePreferredLineHeightForMinimumUsed",
                arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!),
                arrayOf<Any>(false),
                TextView::class.java
            )
        }
    }

    /**
     * Constructor for XML inflation.
     *
     * @param context Android context
     * @param attrs Attribute set
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same reflective line-height setting as the programmatic constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            HnLogger.debug(TAG, "setLocalePreferredLineHeightForMinimumUsed to false")
            HwReflectUtil.callMethod(
                this,
                "setLocalePreferredLineHeightForMinimumUsed",
                arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!),
                arrayOf<Any>(false),
                TextView::class.java
            )
        }
    }

    /**
     * Constructor for XML inflation with style.
     *
     * @param context Android context
     * @param attrs Attribute set
     * @param defStyleAttr Default style attribute
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Same reflective line-height setting as the other constructors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            HnLogger.debug(TAG, "setLocalePreferredLineHeightForMinimumUsed to false")
            HwReflectUtil.callMethod(
                this,
                "setLocalePreferredLineHeightForMinimumUsed",
                arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!),
                arrayOf<Any>(false),
                TextView::class.java
            )
        }
    }

    /**
     * Disables system suggestion bar.
     *
     * @return false to disable suggestions
     */
    override fun isSuggestionsEnabled(): Boolean {
        // Returning false keeps the suggestion bar from showing for this field.
        return false
    }

    /**
     * Disables context menu creation.
     *
     * @param menu Context menu instance (unused)
     */
    override fun onCreateContextMenu(menu: ContextMenu) {
        // Disable context menu to prevent invalid interactions
    }

    /**
     * Handles text selection changes, ensures cursor stays at the end of text.
     *
     * @param selStart Selection start position
     * @param selEnd Selection end position
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Any selection not collapsed at the end becomes a caret at the end. The setSelection call
        // re-enters this method, but both ends then equal the length, so it stops.
        super.onSelectionChanged(selStart, selEnd)
        // A null text counts as length 0.
        val textLength = (text?.length ?: 0)
        if (selStart != textLength || selEnd != textLength) {
            // Force cursor to the end of text
            setSelection(textLength)
        }
    }

    /**
     * Blocks text context menu actions to prevent invalid operations.
     *
     * @param id Action ID
     * @return true to consume the event
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        // Intercept context menu actions (return true to consume the event)
        return true
    }

    /**
     * Handles touch events, automatically moves cursor to the end of text on ACTION_UP.
     *
     * @param event Touch event
     * @return true if event was handled
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Moves the caret to the end on release. If default touch handling later moves it,
        // onSelectionChanged forces it back to the end.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Move cursor to the end of text after touch interaction
            val textLength = (text?.length ?: 0)
            // Set cursor to the end of text
            setSelection(textLength)
        }
        // The event still goes to HwEditText, so normal touch handling such as focusing still
        // runs.
        return super.onTouchEvent(event)
    }

    /**
     * Disables text action modes (selection and editing floating toolbars).
     *
     * @param callback Action mode callback
     * @return null to prevent action mode creation
     */
    override fun startActionMode(callback: ActionMode.Callback): ActionMode? {
        // Prevent creation of text editing toolbar
        return null
    }

    companion object {
        /** Log tag identifier */
        const val TAG = "InputTimerEditText"
    }
}
