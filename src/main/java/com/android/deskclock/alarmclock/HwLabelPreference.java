/*
 * Builds the label row in code: a horizontal layout holding a title and a single-line editor that
 * starts unfocusable and without a cursor. Binding finds the editor as the layout's second child,
 * loads the label once from the callback when it is a LabelEditHandler, and attaches a watcher
 * that keeps labelText in step with typing, plus a LabelTouchListener. The package-level static
 * accessors expose the editor, layout, callback and select-all flag to other classes of the
 * package. showTip reads only labelText, so it sees typed text only after a bind has attached the
 * watcher.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwedittext.widget.HwEditText;

import alarmclock.util.ClockUtils;

/**
 * The label row of the alarm edit screen: the title and an inline editor of at most 200
 * characters. The row blocks focus until it is touched, so the list does not open the keyboard
 * by itself; the first touch selects the whole label.
 */
public class HwLabelPreference extends Preference {
    /**
     * Longest label; LengthLimitWatcher shows its toast at this length.
     */
    private static final int MAX_LABEL_LENGTH = 200;

    private LinearLayout labelLayout;
    private HwEditText labelEditText;
    private AlarmLabelCallback labelCallback;
    /**
     * Starts true and is cleared only through clearSelectAllPending; nothing here sets it back, so
     * it holds once per preference instance.
     */
    private boolean selectAllPending = true;
    /**
     * Kept apart from the editor, so a state set before the first bind, or before a rebind with a
     * new view, is applied by onBindView.
     */
    private boolean clickEnabled = true;

    /**
     * The label typed so far; null until the first bind reads it from the callback.
     */
    private String labelText;

    public HwLabelPreference(Context context) {
        this(context, null);
    }

    public HwLabelPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static HwEditText getLabelEditText(HwLabelPreference preference) {
        return preference.labelEditText;
    }

    static ViewGroup getLabelLayout(HwLabelPreference preference) {
        return preference.labelLayout;
    }

    static AlarmLabelCallback getLabelCallback(HwLabelPreference preference) {
        return preference.labelCallback;
    }

    static boolean isSelectAllPending(HwLabelPreference preference) {
        return preference.selectAllPending;
    }

    static void clearSelectAllPending(HwLabelPreference preference) {
        preference.selectAllPending = false;
    }

    public final void setListener(AlarmLabelCallback callback) {
        this.labelCallback = callback;
    }

    /**
     * The layout holding the editor; null before the row is shown.
     */
    public final ViewGroup getContainer() {
        return labelLayout;
    }

    /**
     * A disabled row cannot be focused or edited.
     */
    public final void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
        // Before the first bind there is no editor; the value then waits in clickEnabled for
        // onBindView.
        if (labelEditText != null) {
            labelEditText.setEnabled(enabled);
        }
    }

    /**
     * Tells the user that the label is full once it reaches 200 characters.
     */
    public final void showTip(Context context) {
        // Uses the cached labelText, not the editor, so nothing is shown before onBindView has
        // loaded a label; >= also matches a label from the callback longer than the editor's
        // filter allows, since that text is stored unfiltered.
        if (context != null && labelText != null && labelText.length() >= MAX_LABEL_LENGTH) {
            ClockUtils.showToastResource(context, R.string.strlenght_full_Toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_default_start);
        layout.setPaddingRelative(padding, 0, padding, 0);
        // Blocking descendants keeps the list's focus search off the editor, which is also made
        // unfocusable below; a touch reaches it through the touch listener set in onBindView.
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView title = new TextView(context);
        // This id lets Preference's own onBindView put the title text into this view.
        title.setId(android.R.id.title);
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        HwEditText editText = new HwEditText(context);
        editText.setSingleLine(true);
        // The filter caps typed and pasted text; sharing MAX_LABEL_LENGTH with showTip keeps the
        // cap and the toast in agreement.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LABEL_LENGTH)});
        editText.setHint(R.string.default_label);
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setSelectAllOnFocus(true);
        // Width 0 with weight 1 gives the editor all the space the wrap-content title leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Relies on the layout from onCreateView, where child 1 is the editor; any other view is
        // left as Preference bound it, and no field is touched.
        if (!(view instanceof LinearLayout) || !(((LinearLayout) view).getChildAt(1) instanceof HwEditText)) {
            return;
        }
        labelLayout = (LinearLayout) view;
        HwEditText editText = (HwEditText) labelLayout.getChildAt(1);
        // The label is read from the callback only once, so a rebind reuses the typed text instead
        // of discarding edits; a callback that is not a LabelEditHandler, or that returns null,
        // gives an empty label.
        if (labelText == null) {
            labelText = labelCallback instanceof LabelEditHandler ? ((LabelEditHandler) labelCallback).getLabel() : "";
            if (labelText == null) {
                labelText = "";
            }
        }
        // Text and listeners are set only for a new editor, so rebinding the same view neither
        // stacks a second watcher and touch listener nor resets the text mid-edit.
        if (editText != labelEditText) {
            labelEditText = editText;
            editText.setText(labelText);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Keeps labelText equal to the editor's text, which later binds and showTip
                    // read.
                    labelText = editable.toString();
                }
            });
            editText.setOnTouchListener(new LabelTouchListener(this));
        }
        // Applied on every bind, so a freshly created editor also gets the current enabled state.
        editText.setEnabled(clickEnabled);
    }
}
