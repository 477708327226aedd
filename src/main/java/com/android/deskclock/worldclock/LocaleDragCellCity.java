/*
 * A draggable list row for a city, holding a name label and a remove button that is exposed so
 * other code can attach a click action.
 */
package com.android.deskclock.worldclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hihonor.android.widget.ImageView;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class LocaleDragCellCity extends RelativeLayout {
    private HwTextView cityLabel;
    private ImageView removeCityButton;

    public LocaleDragCellCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ImageView getRemoveCityButton() {
        return removeCityButton;
    }

    /**
     * Needs onFinishInflate to have bound cityLabel first, or this throws.
     */
    public final void setCityName(String cityName) {
        cityLabel.setText(cityName);
        invalidate();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        cityLabel = findViewById(R.id.city_label);
        removeCityButton = findViewById(R.id.image_remove_city);
        ImageView dragButton = findViewById(R.id.drag_handle);
    }
}
