// Stand-in for the maker's platform class com.hihonor.android.view.RemoteableView (not served by any registry).
package com.hihonor.android.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;

/**
 * A View the maker's launcher allows in widgets; here a plain View. The launcher delivers
 * RemoteViews.setBundle(id, "callRemoteableMethod", bundle) to callRemoteableMethod, which hands
 * the bundle to onCallRemoteable.
 */
public class RemoteableView extends View {
    public RemoteableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RemotableViewMethod
    public void callRemoteableMethod(Bundle bundle) {
        onCallRemoteable(bundle);
    }

    protected void onCallRemoteable(Bundle bundle) {
    }
}
