// Stand-in for the maker's platform class com.hihonor.android.view.RemoteableView (not served by any registry).
package com.hihonor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View the maker's launcher allows in widgets; here a plain View.
 */
public class RemoteableView extends View {
    public RemoteableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
