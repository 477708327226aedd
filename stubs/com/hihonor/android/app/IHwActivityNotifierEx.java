// Stand-in for the maker's platform class com.hihonor.android.app.IHwActivityNotifierEx (not served by any registry).
package com.hihonor.android.app;

import android.os.Bundle;

/**
 * Base of activity state notifiers; subclasses override call.
 */
public abstract class IHwActivityNotifierEx {
    public void call(Bundle extras) {
    }
}
