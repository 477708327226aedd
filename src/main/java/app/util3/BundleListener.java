/*
 * Single-method callback through which a caller hands back a Bundle result.
 */
package app.util3;

import android.os.Bundle;

public interface BundleListener {
    void onResult(Bundle bundle);
}
