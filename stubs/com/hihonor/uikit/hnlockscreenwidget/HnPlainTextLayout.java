// Stand-in for the maker's lock screen widget view com.hihonor.uikit.hnlockscreenwidget.HnPlainTextLayout (not served by any registry).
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
 * Lock screen text block: an icon, a title line and a content line. The static helpers record the
 * calls in RemoteViews, which the host replays on this view by method name.
 */
@RemoteViews.RemoteView
public class HnPlainTextLayout extends LinearLayout {
    private final ImageView iconView;

    private final TextView titleView;

    private final TextView contentView;

    public HnPlainTextLayout(Context context) {
        this(context, null);
    }

    public HnPlainTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnPlainTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        contentView = new TextView(context);
        titleView.setSingleLine(true);
        contentView.setSingleLine(true);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @RemotableViewMethod
    public void setIcon1(int resId) {
        iconView.setImageResource(resId);
    }

    @RemotableViewMethod
    public void setTitle1(CharSequence title) {
        titleView.setText(title);
    }

    @RemotableViewMethod
    public void setContent1(CharSequence content) {
        contentView.setText(content);
    }

    public static void setIcon1(RemoteViews views, int viewId, int resId) {
        if (views != null) {
            views.setInt(viewId, "setIcon1", resId);
        }
    }

    public static void setTitle1(RemoteViews views, int viewId, CharSequence title) {
        if (views != null) {
            views.setCharSequence(viewId, "setTitle1", title);
        }
    }

    public static void setContent1(RemoteViews views, int viewId, CharSequence content) {
        if (views != null) {
            views.setCharSequence(viewId, "setContent1", content);
        }
    }
}
