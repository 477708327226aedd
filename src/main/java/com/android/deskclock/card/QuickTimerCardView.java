/*
 * Relative layout for the quick timer card. It applies the decorative background from DeskUtils as
 * soon as the view is constructed, before any child is inflated.
 */
package com.android.deskclock.card;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.android.widget.RemoteableRelativeLayout;

import app.util3.DeskUtils;

public class QuickTimerCardView extends RemoteableRelativeLayout {

    public QuickTimerCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QuickTimerCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        DeskUtils.setDecoBackground(context, this);
    }
}
