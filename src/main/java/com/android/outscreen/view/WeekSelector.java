/*
 * Inflates seven check boxes ordered Sunday to Saturday, labels each from the default locale's
 * short stand-alone weekday names, and copies each box's checked state into a parallel boolean
 * array. The static setter writes the same array by index without touching the boxes, so the array
 * can differ from what is shown.
 */
package com.android.outscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.android.icu.libcore.LocaleDataEx;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import java.util.ArrayList;
import java.util.Locale;

public class WeekSelector extends LinearLayout {
    private ArrayList<HwCheckBox> checkBoxes;
    /**
     * Index 0 is Sunday through index 6 Saturday, matching the order the boxes are added in the
     * constructor; any other index throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] checkedDays = {false, false, false, false, false, false, false};


    /**
     * Records whether the day at index (Sunday first) is checked.
     */
    public static void setDayChecked(WeekSelector selector, int index, boolean isChecked) {
        // Only the array changes; the matching check box keeps its visible state and its listener
        // does not fire.
        selector.checkedDays[index] = isChecked;
    }

    public WeekSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekSelector(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        LayoutInflater.from(context).inflate(R.layout.week_selector_layout, this, true);
        checkBoxes = new ArrayList<>();
        // The order of these adds fixes the index mapping shared with checkedDays, so reordering
        // them changes which day each index means.
        checkBoxes.add(findViewById(R.id.cb_sun));
        checkBoxes.add(findViewById(R.id.cb_mon));
        checkBoxes.add(findViewById(R.id.cb_tues));
        checkBoxes.add(findViewById(R.id.cb_wed));
        checkBoxes.add(findViewById(R.id.cb_thur));
        checkBoxes.add(findViewById(R.id.cb_fri));
        checkBoxes.add(findViewById(R.id.cb_sat));

        for (int i = 0; i < checkBoxes.size();i++) {
            HwCheckBox checkBox = checkBoxes.get(i);
            // Read with i + 1, so box i uses entry i + 1 of the weekday array.
            String[] weekNames = LocaleDataEx.get(Locale.getDefault()).getShortStandAloneWeekdayNames();
            // Chinese drops the first character of the short name, English keeps only its first
            // letter, Arabic shows the number i + 1 (Sunday is 1), and other languages show the
            // full short name.
            checkBox.setText(Locale.getDefault().getLanguage().equals("zh") ?
                    weekNames[i + 1].substring(1)
                    : Locale.getDefault().getLanguage().equals("en") ?
                    weekNames[i + 1].substring(0, 1)
                    : Locale.getDefault().getLanguage().equals("ar") ?
                    String.format("%d", i + 1)
                    : weekNames[i + 1]);
            final int index = i;
            checkBoxes.get(i).setOnCheckedChangeListener((buttonView, isChecked) -> checkedDays[index] = isChecked);
        }
    }
}
