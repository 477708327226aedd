/*
 * Preference showing seven day-of-week checkboxes, Sunday first, whose checked state is kept in
 * selectedDays. onCreateView inflates the repeat selector layout. onBindView gathers the
 * checkboxes, applies the stored state, sets locale-specific labels and text sizes, and binds a
 * listener for each index. The static setDaySelected updates one day and hands the whole array to
 * the hosting fragment. That fragment must be registered with setFragment first and implement
 * DaySelectionCallback, since setSelectedDays does nothing without it.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.hihonor.android.icu.libcore.LocaleDataEx;
import com.hihonor.deskclock.R;

import java.util.ArrayList;
import java.util.Locale;

import app.util3.DeskUtils;

public class HwDayOfWeekSelectorPreference extends Preference {
    private ArrayList<CustomHwCheckBox> checkBoxes;
    private PreferenceFragment fragment;
    /**
     * One flag per day, Sunday at index 0, matching the checkbox order in onBindView.
     */
    private boolean[] selectedDays;

    public HwDayOfWeekSelectorPreference(Context context) {
        this(context, null);
    }

    public HwDayOfWeekSelectorPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDayOfWeekSelectorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HwDayOfWeekSelectorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.selectedDays = new boolean[]{false, false, false, false, false, false, false};
    }

    public final void setSelectedDays(boolean[] days) {
        if (this.fragment != null) {
            // The fragment must implement DaySelectionCallback; setFragment requires it to be a
            // PreferenceFragment as well.
            int selectedCount = ((DaySelectionCallback) this.fragment).getSelectedCount();
            int i;
            // When the fragment reports exactly 4 selected, every checkbox is unchecked and
            // selectedDays is left unchanged.
            if (selectedCount == 4) {
                // Before onBindView fills checkBoxes these loops do nothing, and only the stored
                // array can change.
                for (i = 0; this.checkBoxes != null && i < this.checkBoxes.size(); i++) {
                    ((CustomHwCheckBox) this.checkBoxes.get(i)).setCheckedByUser(false);
                }
            } else if (days.length == 7) {
                // Kept by reference, so later writes in setDaySelected also change the caller's
                // array.
                this.selectedDays = days;
                for (i = 0; this.checkBoxes != null && i < this.checkBoxes.size(); i++) {
                    ((CustomHwCheckBox) this.checkBoxes.get(i)).setCheckedByUser(days[i]);
                }
            }
        }
    }

    /**
     * dayIndex must lie in 0 to 6, the range of selectedDays.
     */
    public static void setDaySelected(HwDayOfWeekSelectorPreference preference, int dayIndex, boolean isSelected, boolean needResetOther) {
        // With needResetOther false the fragment clears its selection first, which requires
        // fragment to be set.
        if (!needResetOther) {
            ((DaySelectionCallback) preference.fragment).clearSelection();
        }
        preference.selectedDays[dayIndex] = isSelected;
        if (preference.fragment != null) {
            ((DaySelectionCallback) preference.fragment).setSelectedDays(preference.selectedDays);
        }
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        Context context = getContext();
        if (context != null) {
            // Used as a flag: set to 1 for French when the font scale exceeds 1.0.
            int lessThanTwo = 0;
            this.checkBoxes = new ArrayList();
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_sun));
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_mon));
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_tues));
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_wed));
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_thur));
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_fri));
            this.checkBoxes.add((CustomHwCheckBox) view.findViewById(R.id.cb_sat));
            // Applies the stored state to the freshly found checkboxes.
            setSelectedDays(this.selectedDays);
            float fontSize = context.getResources().getConfiguration().fontScale;
            boolean isMyanmarFontSize = fontSize > 1.0f && DeskUtils.isMyanmarLocale(context);
            boolean isLargeFontSize = DeskUtils.vrSupported;
            boolean isFrenchFont = false;
            if (!(context.getResources() == null || !"fr".equals(context.getResources().getConfiguration().locale.getLanguage()))) {
                isFrenchFont = true;
            }
            for (int i = 0; i < this.checkBoxes.size(); i++) {
                // Entry i + 1 labels checkbox i; a null array leaves every label empty.
                String[] shortStandAloneWeekdayNames = LocaleDataEx.get(Locale.getDefault()).getShortStandAloneWeekdayNames();
                String dayName;
                if (shortStandAloneWeekdayNames == null) {
                    dayName = "";
                } else if (Locale.getDefault().getLanguage().equals("zh")) {
                    // Chinese drops the first character of the short name, and English keeps only
                    // the first letter.
                    dayName = shortStandAloneWeekdayNames[i + 1].substring(1);
                } else if (Locale.getDefault().getLanguage().equals("en")) {
                    dayName = shortStandAloneWeekdayNames[i + 1].substring(0, 1);
                } else if (Locale.getDefault().getLanguage().equals("ar")) {
                    // Arabic shows the numbers 1 to 7 instead of names.
                    dayName = String.format("%d", Integer.valueOf(i + 1));
                } else if (Locale.getDefault().getLanguage().equals("he")) {
                    // Hebrew takes the character at index 4, except Saturday (i == 6), which takes
                    // the first character.
                    dayName = i == 6 ? shortStandAloneWeekdayNames[i + 1].substring(0, 1) : shortStandAloneWeekdayNames[i + 1].substring(4, 5);
                } else {
                    dayName = shortStandAloneWeekdayNames[i + 1];
                }
                ((CustomHwCheckBox) this.checkBoxes.get(i)).setText(dayName);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP; languages other than these two keep the
                // layout's size.
                if (isMyanmarFontSize) {
                    ((CustomHwCheckBox) this.checkBoxes.get(i)).setTextSize(2, 11.0f);
                } else if (isFrenchFont) {
                    // French uses 10sp when the font scale is above 1.0 and 15sp otherwise.
                    if (fontSize > 1.0f) {
                        lessThanTwo = 1;
                    }
                    ((CustomHwCheckBox) this.checkBoxes.get(i)).setTextSize(2, lessThanTwo != 0 ? 10.0f : 15.0f);
                }
                ((CustomHwCheckBox) this.checkBoxes.get(i)).bindListener(new DayOfWeekPreferenceEntry(this, i));
            }
        }
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        if (getContext() == null) {
            // Without a context the default preference view is used, and onBindView skips its
            // setup as well.
            return super.onCreateView(parent);
        }
        return LayoutInflater.from(getContext()).inflate((int) R.layout.repeat_selector_layout, parent, false);
    }

    public final void setFragment(DaySelectionCallback daySelectionCallback) {
        // The callback must also be a PreferenceFragment, or this cast throws ClassCastException.
        this.fragment = (PreferenceFragment) daySelectionCallback;
    }
}
