// Stand-in for the maker's uikit widget com.hihonor.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker (not served by any registry).
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.OverScroller;
import android.widget.Scroller;
import android.widget.TextView;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector;

import java.util.Locale;

/**
 * Scroll wheel for an int range, built on the platform NumberPicker: it keeps min, max, value and
 * the displayed values, and calls the OnValueChangeListener when the user changes the value. An
 * end description added with addEndDescription is shown after the wheel.
 */
public class HwAdvancedNumberPicker extends LinearLayout {
    public static final String TAG = "HwAdvancedNumberPicker";

    // Scroll and accessibility state, read by this package's helpers.
    // mScrollState: 0 idle, 1 touch scroll, 2 fling.
    String mCurrentValueText = "";

    String mLastValueText = "";

    String mAccessibilityDescription = "";

    String mDescriptionSuffix = "";

    boolean mIsAccessibilityEnabled;

    int mScrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;

    final Scroller mFlingScroller;

    final Scroller mAdjustScroller;

    final SpringBackHelper mSpringBackHelper;

    float mScrollOffsetAdjustment;

    boolean mIsOffsetAdjusting;

    int mSpringBackState;

    int mInitialScrollOffset;

    int mCurrentScrollOffset;

    int mSelectorElementHeight;

    double mSpringBackFactor = 1.0d;

    private final NumberPicker picker;

    private final TextView endDescriptionView;

    private OnValueChangeListener onValueChangeListener;

    private String announcedSuffix = "";

    private boolean isAccessibilityOptimizationEnabled;

    private int flingAnnounceType;

    private int bendDirection;

    /**
     * Told when the user changes the value.
     */
    public interface OnValueChangeListener {
        void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Told when the selector colour of the picker changes.
     */
    public interface OnColorChangeListener {
        void onColorChange(HwAdvancedNumberPicker picker);
    }

    public HwAdvancedNumberPicker(Context context) {
        this(context, null);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        endDescriptionView = new TextView(context);
        endDescriptionView.setVisibility(GONE);
        addView(endDescriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> onUserValueChange(oldVal, newVal));
        picker.setOnScrollListener((numberPicker, scrollState) -> {
            mScrollState = scrollState;
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                onScrollSettled();
            }
        });
        mFlingScroller = new Scroller(context, null, true);
        mAdjustScroller = new Scroller(context);
        mSpringBackHelper = new SpringBackHelper(context);
        AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
        mIsAccessibilityEnabled = manager != null && manager.isEnabled();
        updateValueText();
    }

    protected HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }

    public String getHonorWidgetName() {
        return HwAdvancedNumberPicker.class.getName();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
        updateValueText();
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
        updateValueText();
    }

    public int getValue() {
        return picker.getValue();
    }

    /** Sets the value (clamped, or wrapped when the wheel wraps) without telling the listener. */
    public void setValue(int value) {
        picker.setValue(value);
        updateValueText();
    }

    public String[] getDisplayedValues() {
        return picker.getDisplayedValues();
    }

    /** Texts shown for min..max in order; null shows the numbers. */
    public void setDisplayedValues(String[] displayedValues) {
        picker.setDisplayedValues(displayedValues);
        updateValueText();
    }

    public boolean getWrapSelectorWheel() {
        return picker.getWrapSelectorWheel();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        picker.setWrapSelectorWheel(wrapSelectorWheel);
    }

    /** Step interval (ms) while an arrow key or button is held. */
    public void setOnLongPressUpdateInterval(long intervalMillis) {
        picker.setOnLongPressUpdateInterval(intervalMillis);
    }

    /** Colour of the wheel texts. */
    public void setSelectorPaintColor(int color) {
        picker.setTextColor(color);
    }

    /** How a fling is announced to accessibility services; kept, announcements are the platform's. */
    public void setFlingAnnounceType(int type) {
        flingAnnounceType = type;
    }

    /** Direction in which the wheel looks bent; look only. */
    public void setBendDirection(int direction) {
        bendDirection = direction;
    }

    /** Text spoken after the value, for example a unit. */
    public void setAnnouncedSuffix(String suffix) {
        announcedSuffix = suffix == null ? "" : suffix;
        updateValueText();
    }

    public void setAccessibilityOptimizationEnabled(boolean enabled) {
        isAccessibilityOptimizationEnabled = enabled;
    }

    /**
     * Shows a description (for example "year") after the selected value; when announced is true it
     * is also spoken after the value.
     */
    public void addEndDescription(String description, boolean announced) {
        endDescriptionView.setText(description);
        endDescriptionView.setVisibility(description == null || description.isEmpty() ? GONE : VISIBLE);
        mDescriptionSuffix = announced && description != null ? description : "";
        updateValueText();
    }

    /** Ends any running interaction: the wheel is back to idle. */
    public void onCancel() {
        mFlingScroller.forceFinished(true);
        mAdjustScroller.forceFinished(true);
        mScrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
        picker.clearFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        picker.setEnabled(enabled);
        endDescriptionView.setEnabled(enabled);
    }

    /** One step up, wrapping at the end when the wheel wraps; the listener is told. */
    void stepUp() {
        step(1);
    }

    /** One step down, wrapping at the start when the wheel wraps; the listener is told. */
    void stepDown() {
        step(-1);
    }

    private void step(int delta) {
        int oldVal = getValue();
        int newVal = oldVal + delta;
        if (newVal > getMaxValue()) {
            newVal = getWrapSelectorWheel() ? getMinValue() : getMaxValue();
        } else if (newVal < getMinValue()) {
            newVal = getWrapSelectorWheel() ? getMaxValue() : getMinValue();
        }
        if (newVal != oldVal) {
            picker.setValue(newVal);
            onUserValueChange(oldVal, newVal);
        }
    }

    private void onUserValueChange(int oldVal, int newVal) {
        mLastValueText = mCurrentValueText;
        updateValueText();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }

    /** The wheel came to rest. */
    void onScrollSettled() {
        mScrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
        mSpringBackState = 0;
        mIsOffsetAdjusting = false;
    }

    void handleAccessibilityStateChanged(boolean enabled, AccessibilityManager manager) {
        mIsAccessibilityEnabled = enabled && manager != null && manager.isEnabled();
    }

    private void updateValueText() {
        String[] displayed = picker.getDisplayedValues();
        int index = picker.getValue() - picker.getMinValue();
        if (displayed != null && index >= 0 && index < displayed.length) {
            mCurrentValueText = displayed[index];
        } else {
            mCurrentValueText = String.format(Locale.getDefault(), "%d", picker.getValue());
        }
        mAccessibilityDescription = mCurrentValueText + mDescriptionSuffix + announcedSuffix;
        picker.setContentDescription(mAccessibilityDescription);
    }

    /**
     * Springs the wheel offset back into range.
     */
    static final class SpringBackHelper {
        private final OverScroller scroller;

        SpringBackHelper(Context context) {
            scroller = new OverScroller(context);
        }

        boolean springBack(int start, int min, int max) {
            return scroller.springBack(0, start, 0, 0, Math.min(min, max), Math.max(min, max));
        }

        boolean isFinished() {
            return scroller.isFinished();
        }
    }
}
