/*
 * Preference row with a title, an optional summary and a radio button, inflated from its own
 * layout. The checked state lives in a field, so setChecked works before or after the row exists.
 * onCreateView copies the preference's title and summary into the row and re-applies that stored
 * state to the new button.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.android.widget.HwTextView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;

/**
 * 带 HwRadioButton 的 Preference
 *
 **/
public class PreferenceWithRadioButton extends Preference {
    private HwTextView mTitleText;

    private HwTextView mSummaryText;

    private HwRadioButton mRadioButton;

    /**
     * Kept apart from any view so it survives the row being rebuilt and can be set before the
     * first inflation.
     */
    private boolean mChecked;

    public PreferenceWithRadioButton(Context context) {
        super(context);
    }

    public PreferenceWithRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceWithRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceWithRadioButton(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The state is always recorded, but it reaches the screen at once only when a button has
     * already been bound; otherwise onCreateView applies it.
     */
    public final void setChecked(boolean result) {
        mChecked = result;
        if (mRadioButton == null) {
            return;
        }
        mRadioButton.setChecked(mChecked);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        // convertView 始终传 null，不复用外部传入的视图
        View view = super.getView(null, parent);
        return view;
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
    }


    /**
     * The view built by the super call is dropped in favour of preference_with_radiobutton.
     * Returns null when no LayoutInflater service is available.
     */
    @Override
    protected final View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater layoutInflater = getContext().getSystemService(LayoutInflater.class);
        if (layoutInflater == null) {
            return null;
        }
        View view = layoutInflater.inflate(R.layout.preference_with_radiobutton, parent, false);
        mTitleText = view.findViewById(R.id.title);
        CharSequence title = getTitle();
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
        mSummaryText = view.findViewById(R.id.summary);
        // With an empty or null summary the summary view keeps whatever visibility the layout
        // gives it.
        if (!TextUtils.isEmpty(getSummary()) && mSummaryText != null) {
            mSummaryText.setVisibility(View.VISIBLE);
            mSummaryText.setText(getSummary());
        }
        mRadioButton = view.findViewById(R.id.radio_button);
        if (mRadioButton != null) {
            mRadioButton.setChecked(mChecked);
        }
        return view;
    }
}
