// Stand-in for the maker's platform class com.hihonor.android.preference.TextArrowPreference (not served by any registry).
package com.hihonor.android.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference with a detail text; the detail is shown as the summary.
 */
public class TextArrowPreference extends Preference {
    public TextArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetail(CharSequence detail) {
        setSummary(detail);
    }
}
