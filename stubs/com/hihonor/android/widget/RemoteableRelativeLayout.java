// Stand-in for the maker's platform class com.hihonor.android.widget.RemoteableRelativeLayout (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout the maker's launcher allows in widgets; here a plain RelativeLayout. The
 * launcher delivers RemoteViews.setBundle(id, "callRemoteableMethod", bundle) to
 * callRemoteableMethod, which hands the bundle to onCallRemoteable.
 */
public class RemoteableRelativeLayout extends RelativeLayout {
    public RemoteableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RemotableViewMethod
    public void callRemoteableMethod(Bundle bundle) {
        onCallRemoteable(bundle);
    }

    protected void onCallRemoteable(Bundle bundle) {
    }
}
