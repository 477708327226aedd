package com.android.deskclock.alarmclock;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.hihonor.android.widget.HwTextView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;

/**
 * Radio row of the big and small week repeat. Its summary names this week's kind; tapping the
 * summary opens a popup to choose it (Sunday off only, or Saturday and Sunday off), and the
 * choice goes to the week-type callback, the repeat screen.
 */
public class HwPopArrowPreference extends Preference {
    private PreferenceFragment weekTypeCallback;

    private HwRadioButton radioButton;

    private boolean checked;

    public HwPopArrowPreference(Context context) {
        super(context);
    }

    public HwPopArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static PreferenceFragment getWeekTypeCallback(HwPopArrowPreference preference) {
        return preference.weekTypeCallback;
    }

    /**
     * The popup hangs from the row; its items carry the ids WeekRepeatMenuClickListener knows.
     */
    static void showWeekPopupMenu(HwPopArrowPreference preference, Context context, LinearLayout anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor, Gravity.END);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, R.id.only_rest_on_Sunday, 0, R.string.this_week_only_sunday);
        menu.add(Menu.NONE, R.id.only_saturday_and_sunday, 1, R.string.this_week_saturday_sunday);
        popupMenu.setOnMenuItemClickListener(new WeekRepeatMenuClickListener(preference, context));
        popupMenu.show();
    }

    public final void setWeekTypeCallback(PreferenceFragment callback) {
        weekTypeCallback = callback;
    }

    /**
     * Kept apart from the view so a state set before the view exists is applied when it is made.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    /**
     * A new view every time, so the fields point at the view being shown.
     */
    @Override
    public final View getView(View convertView, ViewGroup parent) {
        return super.getView(null, parent);
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.preference_with_radiobutton, parent, false);
        HwTextView titleText = view.findViewById(R.id.title);
        if (titleText != null) {
            titleText.setText(getTitle());
        }
        HwTextView summaryText = view.findViewById(R.id.summary);
        if (summaryText != null && !TextUtils.isEmpty(getSummary())) {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(getSummary());
            summaryText.setOnClickListener(new PopArrowClickListener(this, getContext(), view));
        }
        radioButton = view.findViewById(R.id.radio_button);
        if (radioButton != null) {
            // The row handles the tap; the button only shows the state.
            radioButton.setClickable(false);
            radioButton.setFocusable(false);
            radioButton.setChecked(checked);
        }
        return view;
    }
}
