/*
 * Asks the updater provider for this app's update status before reminding the user. If the reply
 * shows an SDK-started update still in progress for the same version in the given AppInfo, it
 * shows the updating message and reports 3014 to UpdateManager.onInteractionEnd. It then resumes
 * the download flow. In every other case, including no reply, it hands the remind dialog to
 * ConfigUpdateThread.execute.
 */
package app.updater.sdk;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.hihonor.deskclock.R;

import app.reflect.ReflectionHelper;
import app.update.CommonUtils;
import app.update.ConfigUpdateThread;
import app.update.UpdateDialogs;
import app.info.AppInfo;
import app.download.UpdateCallback;

public final class UpdateStatusTask implements Runnable {
    public final Activity activity;
    public final UpdateCallback callback;
    public final Context context;
    public final AppInfo updateInfo;
    public final boolean showProgress;

    public UpdateStatusTask(AppInfo appInfo, Context context, boolean showProgress, UpdateCallback updateCallback, Activity activity) {
        this.updateInfo = appInfo;
        this.context = context;
        this.showProgress = showProgress;
        this.callback = updateCallback;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        AppInfo appInfo = this.updateInfo;
        // Starts from the app info's own source type; the provider's download type may replace it
        // below.
        int appSourceType = appInfo.getAppSourceType();
        ContentProviderClient contentProviderClient = null;
        Bundle bundleCall = null;
        try {
            // A missing client or a thrown error leaves the reply null, which leads to the remind
            // dialog.
            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(Uri.parse(context.getString(R.string.sys_updater_provider_uri_string)));
            if (contentProviderClient != null) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", context.getPackageName());
                bundle.putString("sdkVersion", String.valueOf(160019301));
                bundleCall = contentProviderClient.call("queryAppUpdateStatus", "", bundle);
            }
        } catch (Throwable th) {
            ReflectionHelper.logError("UpdateSDKImpl", "queryAppUpdateStatus error " + th);
        } finally {
            CommonUtils.closeQuietly(contentProviderClient);
        }
        UpdateCallback updateCallback = this.callback;
        boolean showProgress = this.showProgress;
        Activity activity = this.activity;
        if (bundleCall != null) {
            // resultCode is only logged; the choice below does not depend on it.
            int resultCode = bundleCall.getInt("resultCode", -1);
            ReflectionHelper.logInfo("UpdateSDKImpl", "queryAppUpdateStatus result=" + resultCode);
            boolean sdkInitiatedUpdate = bundleCall.getBoolean("SDK_INITIATED_UPDATE", false);
            int state = bundleCall.getInt("APP_UPDATE_STATUS", -1);
            long updateVersion = bundleCall.getLong("APP_UPDATE_VERSION", -1L);
            // When state is 2012 the local source type is kept; otherwise the provider's type is
            // used if present.
            if (state != 2012) {
                appSourceType = bundleCall.getInt("APP_UPDATE_DOWNLOAD_TYPE", appSourceType);
            }
            boolean supportMobileNet = bundleCall.getBoolean("supportMobileNet", false);
            StringBuilder sb = new StringBuilder("sdkInitiatedUpdate=");
            sb.append(sdkInitiatedUpdate).append(" state=").append(state).append(" updateVersion=").append(updateVersion).append(" downloadType=").append(appSourceType).append(" supportMobileNet=").append(supportMobileNet);
            ReflectionHelper.logInfo("UpdateSDKImpl", sb.toString());
            // All three checks must pass, and the version is compared as text. An updateVersion of
            // 120 matches versionCode "120". A missing value reads as -1 and matches only "-1".
            if (sdkInitiatedUpdate && UpdateManager.isUpdatingStatus(state) && String.valueOf(updateVersion).equals(appInfo.getVersionCode())) {
                UpdateManager.notifyUser(context, context.getString(R.string.update_message_updating), showProgress, updateCallback);
                UpdateManager.onInteractionEnd(3014);
                UpdateDialogs.doDownload(activity, false, appInfo, supportMobileNet, updateCallback);
                return;
            }
        } else {
            ReflectionHelper.logWarning("UpdateSDKImpl", "bundle is null");
        }
        // Copied into a final local because appSourceType is reassigned and so cannot be captured
        // by the lambda.
        final int downloadType = appSourceType;
        ConfigUpdateThread.execute(() -> UpdateManager.showRemindDialog(appInfo, downloadType, activity, showProgress, updateCallback));
    }
}
