/*
 * Holds one shared DrmManagerClient, created once by the synchronized initDrmClient, and uses it
 * to report whether an action is allowed on a path. omaDrmEnabled is read once from a system
 * property when the class loads and defaults to false.
 */
package app.util3;

import android.app.Service;
import android.drm.DrmManagerClient;

import com.hihonor.android.os.SystemPropertiesEx;

public final class DrmUtils {
    private static DrmManagerClient drmClient;
    public static final boolean omaDrmEnabled = SystemPropertiesEx.getBoolean("msc.cust.oma_drm", false);

    public static boolean haveRightsForAction(String path) {
        try {
            if (drmClient.canHandle(path, null)) {
                if (drmClient.checkRightsStatus(path, 1) == 0) {
                    return false;
                }
            }
        } catch (IllegalArgumentException e) {
            Logger2.info("DrmUtils", "haveRightsForAction : IllegalArgumentException");
        } catch (Exception e) {
            Logger2.info("DrmUtils", "haveRightsForAction : Exception");
        }
        // Any path the client cannot handle, and any exception it throws, counts as allowed.
        return true;
    }

    public static synchronized void initDrmClient(Service context) {
        if (drmClient == null) {
            drmClient = new DrmManagerClient(context);
        }
    }
}
