/*
 * Asks the system updater, through its content provider, to update this app and to report
 * progress. updateAndMonitorProgress sends package, version and SDK version together with two
 * binders, the agreement callback and the shared status callback. It turns the provider's reply
 * into an ActivityResult and posts it to the listener on the main looper. For result codes 0 and 3
 * it then requests notification permission after a pause. hasNotificationPermission queries the
 * same provider and treats any failure as not granted.
 */
package app.updater.sdk;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hihonor.deskclock.R;

import app.reflect.ReflectionHelper;
import app.update.AppSignatureUtils;
import app.update.CommonUtils;
import app.download.ActivityResult;
import app.download.DownloadEventListener;

import java.lang.ref.WeakReference;

public final class CallApiImpl {
    /**
     * Created lazily under the class lock and reused for every result post.
     */
    private Handler mainHandler;

    private CallApiImpl() {
        ReflectionHelper.logInfo("CallAPIImpl", "version=" + String.valueOf(160019301));
    }

    CallApiImpl(int unused) {
        this();
    }

    /**
     * Blocks the calling thread for the provider call, and for 500 ms more when the result is 0 or
     * 3.
     */
    public static void updateAndMonitorProgress(CallApiImpl callApiImpl, Context context, boolean supportMobileNet, Activity activity, DownloadEventListener updateListener) {
        String packageName = context.getApplicationContext().getPackageName();
        PackageInfo packageInfo = AppSignatureUtils.getPackageInfo(context.getApplicationContext(), packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        String versionCodeText = AppSignatureUtils.getVersionCodeText(packageInfo);
        // A missing PackageInfo gives an empty version name.
        String versionName = packageInfo == null ? "" : packageInfo.versionName;
        ContentProviderClient contentProviderClient = null;
        Bundle bundleCall = null;
        String errorMessage = null;
        try {
            String providerUri = context.getApplicationContext().getString(R.string.sys_updater_provider_uri_string);
            // An unstable client lets the provider's process death surface as an exception, caught
            // below, instead of ending this process.
            contentProviderClient = context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(Uri.parse(providerUri));
            // With no client, the listener is not registered and no call is made, so the result
            // falls through to code 14.
            if (contentProviderClient != null) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", packageName);
                bundle.putString("versionCode", versionCodeText);
                bundle.putString("versionName", versionName);
                bundle.putString("sdkVersion", String.valueOf(160019301));
                bundle.putBoolean("supportMobileNet", supportMobileNet);
                WeakReference weakReference = new WeakReference(activity);
                bundle.putBinder("KEY_REQUEST_CALLBACK", new AgreementSignCallback(callApiImpl, weakReference));
                bundle.putBoolean("KEY_SHOW_AGREEMENT", true);
                // The listener is registered before the call, so status events sent during the
                // call can find it.
                BinderTransactionManagerHolder.INSTANCE.registerListener(packageName, updateListener, bundle);
                bundleCall = contentProviderClient.call("updateAndMonitorProgress", "", bundle);
            }
        } catch (Throwable th) {
            errorMessage = th.toString();
            ReflectionHelper.logError("CallAPIImpl", "updateAndMonitorProgress provider call error " + errorMessage);
        } finally {
            CommonUtils.closeQuietly(contentProviderClient);
        }
        ActivityResult activityResult;
        // Code 13 means the call threw, with the exception text as message. Code 14 means there
        // was no client or a null reply. For example, a missing provider gives a null client and
        // no exception, so the result is 14 with "result bundle is null".
        if (bundleCall == null) {
            int code;
            if (!TextUtils.isEmpty(errorMessage)) {
                code = 13;
            } else {
                errorMessage = "result bundle is null";
                code = 14;
            }
            ReflectionHelper.logInfo("CallAPIImpl", "parseResult code=" + code + " msg=" + errorMessage);
            activityResult = new ActivityResult(code, errorMessage);
        } else {
            // A reply without resultCode reads as -1 and becomes a failure result that carries
            // only the code.
            int resultCode = bundleCall.getInt("resultCode", -1);
            ReflectionHelper.logInfo("CallAPIImpl", "result code=" + resultCode);
            if (resultCode != 0) {
                activityResult = new ActivityResult(resultCode);
            } else {
                // force is true only for the exact string "Y".
                activityResult = new ActivityResult(resultCode, "success", bundleCall.getString("versionCode"), bundleCall.getString("versionName"), bundleCall.getLong("apkSize"), bundleCall.getString("desc"), "Y".equals(bundleCall.getString("force")), bundleCall.getString("appName"), bundleCall.getString("apkUrl"), bundleCall.getString("iconUrl"), bundleCall.getInt("appInfoType"));
            }
        }
        Handler handler;
        // The class lock keeps concurrent callers from each creating a handler.
        synchronized (CallApiImpl.class) {
            if (callApiImpl.mainHandler == null) {
                callApiImpl.mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = callApiImpl.mainHandler;
        }
        ActivityResult finalResult = activityResult;
        // The listener runs later on the main looper, so it may run after requestPermissions below
        // has started.
        handler.post(() -> updateListener.onUpdateResult(finalResult));
        int resultCode = activityResult.getResultCode();
        // Only codes 0 and 3 lead to a permission request; for example, 13 or 14 skip it.
        if (resultCode == 0 || 3 == resultCode) {
            SystemClock.sleep(500L);
            BinderTransactionManagerHolder.INSTANCE.requestPermissions(activity);
        }
    }

    public static CallApiImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns false without asking when the updater's support version is below 6.0. It also
     * returns false for no client, a null reply, an exception or a missing resultData key.
     */
    public static boolean hasNotificationPermission(Activity activity) {
        if (CommonUtils.getUpdateSupportVersion(activity.getApplicationContext()) < 6.0f) {
            ReflectionHelper.logInfo("CallAPIImpl", "not support query permission status");
            return false;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = activity.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(Uri.parse(activity.getApplicationContext().getString(R.string.sys_updater_provider_uri_string)));
            String warning;
            if (contentProviderClient != null) {
                Bundle bundleCall = contentProviderClient.call("checkPostNotificationsPermission", "", null);
                if (bundleCall != null) {
                    return bundleCall.getBoolean("resultData", false);
                }
                warning = "bundle is null";
            } else {
                warning = "providerClient is null";
            }
            ReflectionHelper.logWarning("CallAPIImpl", warning);
        } catch (Throwable th) {
            ReflectionHelper.logError("CallAPIImpl", "checkPostNotificationsPermission provider call error " + th.getMessage());
        } finally {
            CommonUtils.closeQuietly(contentProviderClient);
        }
        return false;
    }
}
