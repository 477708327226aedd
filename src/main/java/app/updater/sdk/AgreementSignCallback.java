/*
 * Binder callback passed to the updater provider with each update request. When the provider sends
 * code 6201, it opens the agreement-sign page. The page is a view intent built from a string
 * resource and limited to the updater's package. The Activity is held through a weak reference, so
 * a pending request does not keep it from being collected.
 */
package app.updater.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hihonor.deskclock.R;

import app.reflect.ReflectionHelper;
import app.updater.iface.UpdateCallback;
import app.updater.iface.UpdateCallbackStub;

import java.lang.ref.WeakReference;

final class AgreementSignCallback extends UpdateCallbackStub {

    /**
     * Holds the Activity given to updateAndMonitorProgress. It can be cleared at any time, so each
     * use must check for null.
     */
    final WeakReference activityRef;

    /**
     * The CallApiImpl argument is accepted but not stored.
     */
    AgreementSignCallback(CallApiImpl callApiImpl, WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    /**
     * Registration is ignored; this binder only receives notifications.
     */
    @Override
    public final void registerCallback(UpdateCallback updateCallback) {
    }

    @Override
    public final void notifyUpdate(int code, String data) {
        ReflectionHelper.logInfo("CallAPIImpl", "doCommand code=" + code + " data=" + data);
        // Codes other than 6201 are only logged.
        if (6201 == code) {
            Context context = (Context) this.activityRef.get();
            ReflectionHelper.logInfo("CallAPIImpl", "showAgreementSignView updateAndMonitorProgress:" + context);
            try {
                // A collected Activity or a missing application context ends the request with a
                // log line and no page.
                if (context == null || context.getApplicationContext() == null) {
                    ReflectionHelper.logError("CallAPIImpl", "context is invalid");
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(context.getApplicationContext().getString(R.string.sys_updater_agreement_sign_uri_string)));
                intent.addCategory("android.intent.category.DEFAULT");
                // Clearing component and selector, then setting the package, limits resolution to
                // activities of the updater app.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setPackage("com.hihonor.systemappsupdater");
                // A non-Activity context gets an extra flag before starting. An Activity that is
                // finishing gets no page, only an error log.
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                } else if (((Activity) context).isFinishing()) {
                    ReflectionHelper.logError("CallAPIImpl", "activity is null or finishing");
                } else {
                    ((Activity) context).startActivity(intent);
                }
            } catch (Throwable th) {
                // Any failure, such as no activity matching the intent, is logged and not thrown
                // back into the binder call.
                LogHelper.logErrorWithThrowable("showAgreementSignView error ", "CallAPIImpl", th);
            }
        }
    }
}
