// Stand-in for the maker's lock screen widget view com.hihonor.uikit.hnlockscreenwidget.HnEntryView (not served by any registry).
package com.hihonor.uikit.hnlockscreenwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * Lock screen entry: an icon above a one-line title. The static helpers record the calls in
 * RemoteViews, which the host replays on this view by method name.
 */
@RemoteViews.RemoteView
public class HnEntryView extends LinearLayout {
    private final ImageView iconView;

    private final TextView titleView;

    public HnEntryView(Context context) {
        this(context, null);
    }

    public HnEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @RemotableViewMethod
    public void setIconDrawable(int resId) {
        iconView.setImageResource(resId);
    }

    @RemotableViewMethod
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public static void setIconDrawable(RemoteViews views, int viewId, int resId) {
        if (views != null) {
            views.setInt(viewId, "setIconDrawable", resId);
        }
    }

    public static void setTitle(RemoteViews views, int viewId, CharSequence title) {
        if (views != null) {
            views.setCharSequence(viewId, "setTitle", title);
        }
    }
}
