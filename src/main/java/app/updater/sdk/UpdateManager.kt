/*
 * Checks whether a newer build of this app is available, first through an on-device app store's
 * content provider and otherwise through a local query, and then drives the follow-up prompt.
 * checkUpdate fills the shared cachedAppInfo and reports one ActivityResult to the adapter.
 * handleUpdateWithAppMarket later reads that cache and the result code, compares version codes,
 * and either shows a reminder dialog on ConfigUpdateThread, starts an UpdateStatusTask, or tells
 * the user through notifyUser. Companion state (lastCheckTime, loading, status, updatingVersion
 * and the weak dialog reference) throttles repeated requests and stops a second prompt while the
 * same version is being updated. Helpers read JSON with fallback values, keep an application
 * context and load scaled drawables.
 */
package app.updater.sdk

import android.app.Activity
import android.app.Dialog
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.widget.Toast
import app.info.AppInfo
import app.info.AppPatchInfo
import app.info.AppSizeInfo
import app.util3.ActivityCallbackAdapter
import com.android.deskclock.alarmclock.AlarmClockHelper
import com.hihonor.baseclock.pelrivex.HnDeskClockAgentService
import com.hihonor.deskclock.R
import java.lang.ref.WeakReference
import app.updater.sdk.LogHelper
import app.reflect.logError
import app.reflect.logInfo
import app.reflect.logWarning
import org.json.JSONObject
import app.download.ActivityResult
import app.download.UpdateCallback
import app.update.AppSignatureUtils
import app.update.ConfigUpdateThread
import app.update.CommonUtils
import app.update.ThreadPools
import app.update.UpdateDialogs

/**
 * All behaviour is in static companion members; an instance adds nothing beyond the
 * HnDeskClockAgentService base.
 */
open class UpdateManager : HnDeskClockAgentService {

    companion object {

        /**
         * Version code of the update currently in progress, set through setUpdatingVersion. A
         * prompt is refused only while this matches the cached entry's version code.
         */
        @Volatile
        private var updatingVersion: String? = null

        /**
         * Acts on the ActivityResult produced by checkUpdate, together with the cached AppInfo.
         * Each branch that ends in a numeric code reaches onInteractionEnd at the bottom. The
         * dialog and UpdateStatusTask branches return before that call.
         */
        @JvmStatic
        fun handleUpdateWithAppMarket(
            activity: Activity?,
            showProgress: Boolean,
            result: ActivityResult,
            callback: UpdateCallback?
        ) {
            logInfo("UpdateSDKImpl", "handleUpdateWithAppMarket")
            val cachedApp = cachedAppInfo
            // The gap is measured on the elapsed-realtime clock since the last accepted call.
            // Because lastCheckTime starts at 0, this is the time since boot, so the first call
            // normally passes.
            val checkInterval = SystemClock.elapsedRealtime() - lastCheckTime
            val isLoading = loading
            logInfo(
                "UpdateSDKImpl",
                "interval=" + checkInterval + ", loading=" + isLoading
            )
            // 1秒内重复请求，或5秒内仍在加载中时忽略本次请求
            if (checkInterval < 1000L || (isLoading && checkInterval < 5000L)) {
                // A rejected call leaves lastCheckTime and loading untouched, so the windows keep
                // counting from the last accepted call. For example, a call 3000 ms later is
                // dropped while loading is set and accepted once it is cleared.
                logInfo("UpdateSDKImpl", "onInteractionEnd code=3018")
                return
            }
            val currentTime = SystemClock.elapsedRealtime()
            // The time is stored before any validation, so even a call that fails below restarts
            // the 1 s window.
            lastCheckTime = currentTime

            // Set before the outcome is known; onInteractionEnd clears it.
            loading = true

            // run yields the code of whichever branch ran. The return statements inside it leave
            // the whole function, not just the block.
            val resultCode: Int = run {
                // With no usable context, the result is 3015 and no message is shown, because
                // there is nothing to show it with.
                if (activity == null || activity.applicationContext == null) {
                    logError("UpdateSDKImpl", "context is invalid")
                    3015
                } else {
                    val applicationContext = activity.applicationContext
                    if (activity.isFinishing) {
                        logError("UpdateSDKImpl", "activity is null or finishing")
                        val msg = applicationContext.getString(R.string.update_get_info_fail)
                        notifyUser(applicationContext, msg, showProgress, callback)
                        3001
                    } else {
                        // Codes 17 (timeout), 4 (no network) and 0 (found) come from checkUpdate.
                        // Any other value, such as 10 or a code forwarded from the provider, gets
                        // the no-new-version message and 3004.
                        when (result.resultCode) {
                            17 -> {
                                logWarning("UpdateSDKImpl", "check update time out")
                                val msg = applicationContext.getString(R.string.update_get_info_fail)
                                notifyUser(applicationContext, msg, showProgress, callback)
                                3019
                            }
                            4 -> {
                                logWarning("UpdateSDKImpl", "network is not available")
                                val msg = applicationContext.getString(R.string.app_list_net_not_connect_des)
                                notifyUser(applicationContext, msg, showProgress, callback)
                                3003
                            }
                            0 -> {
                                // cachedApp was read once on entry, so a concurrent checkUpdate
                                // cannot swap the object being checked here.
                                if (cachedApp == null || TextUtils.isEmpty(cachedApp.packageName)) {
                                    logWarning("UpdateSDKImpl", "appInfo is invalid")
                                    val msg = applicationContext.getString(R.string.update_no_new_version)
                                    notifyUser(applicationContext, msg, showProgress, callback)
                                    3005
                                } else {
                                    // Reads the installed version code of this package with the
                                    // flag value shown. parseLongSafe turns both sides into longs,
                                    // so the comparison below is numeric.
                                    val localVerCode = AppSignatureUtils.parseLongSafe(
                                        AppSignatureUtils.getVersionCodeText(
                                            AppSignatureUtils.getPackageInfo(
                                                applicationContext,
                                                applicationContext.packageName,
                                                0x8000000
                                            )
                                        )
                                    )
                                    val cachedVerCode = AppSignatureUtils.parseLongSafe(cachedApp.versionCode)
                                    // Example: installed 120 against cached 120 gives 3006;
                                    // installed 119 against cached 120 carries on.
                                    if (localVerCode >= cachedVerCode) {
                                        logWarning(
                                            "UpdateSDKImpl",
                                            "currentVerCode=" + localVerCode + " cacheVerCode=" + cachedVerCode
                                        )
                                        val msg = applicationContext.getString(R.string.update_no_new_version)
                                        notifyUser(applicationContext, msg, showProgress, callback)
                                        3006
                                    } else {
                                        val appInfo = cachedApp.clone()
                                        // Entries built from the provider response had
                                        // enableInAppMarket called in checkUpdate. They skip the
                                        // status query and go straight to the dialog with their
                                        // own source type.
                                        if (appInfo.isInAppMarket) {
                                            val sourceType = appInfo.appSourceType
                                            ConfigUpdateThread.post {
                                                showRemindDialog(appInfo, sourceType, activity, showProgress, callback)
                                            }
                                            return
                                        }
                                        // status and updatingVersion are pushed in from outside.
                                        // Only a matching version in one of the updating statuses
                                        // blocks the prompt; a different version goes ahead.
                                        if (isUpdatingStatus(status) &&
                                            !TextUtils.isEmpty(updatingVersion) &&
                                            updatingVersion == appInfo.versionCode
                                        ) {
                                            val msg = applicationContext.getString(R.string.update_message_updating)
                                            notifyUser(applicationContext, msg, showProgress, callback)
                                            3014
                                        } else {
                                            // Example: a reported support version of 3.5 skips the
                                            // task and shows the dialog with source type 0, which
                                            // replaces the entry's own type; 4.0 or higher queries
                                            // the status first.
                                            if (CommonUtils.getUpdateSupportVersion(applicationContext) >= 4.0f) {
                                                val task = UpdateStatusTask(
                                                    appInfo, applicationContext, showProgress, callback, activity
                                                )
                                                // On the main thread, the task is handed to
                                                // ThreadPools. On any other thread it runs inline,
                                                // so the caller blocks until it finishes.
                                                if (Looper.getMainLooper().equals(Looper.myLooper())) {
                                                    ThreadPools.execute(task)
                                                } else {
                                                    task.run()
                                                }
                                                return
                                            }
                                            logInfo("UpdateSDKImpl", "query app status not support")
                                            ConfigUpdateThread.post {
                                                showRemindDialog(appInfo, 0, activity, showProgress, callback)
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                            else -> {
                                val msg = applicationContext.getString(R.string.update_no_new_version)
                                notifyUser(applicationContext, msg, showProgress, callback)
                                3004
                            }
                        }
                    }
                }
            }
            onInteractionEnd(resultCode)
        }

        /**
         * Last step of an interaction: it logs the code and clears loading, which lifts the 5 s
         * busy window. It does not touch lastCheckTime, so the 1 s window still applies.
         */
        @JvmStatic
        fun onInteractionEnd(code: Int) {
            logInfo("UpdateSDKImpl", "onInteractionEnd code=$code")
            loading = false
        }

        /**
         * Runs on ConfigUpdateThread when posted from handleUpdateWithAppMarket. It keeps at most
         * one update dialog up by dismissing the one in dialogRef first. A null appInfo fails at
         * the !! and, like any other error while showing, is reported with the get-info-fail
         * message and code 3017.
         */
        @JvmStatic
        fun showRemindDialog(
            appInfo: AppInfo?,
            source: Int,
            activity: Activity,
            showProgress: Boolean,
            callback: UpdateCallback?
        ) {
            try {
                // The inner try keeps a failed dismiss from stopping the new dialog.
                try {
                    val oldDialog = dialogRef?.get()
                    if (oldDialog != null && oldDialog.isShowing) {
                        logInfo("UpdateSDKImpl", "dismiss last dialog")
                        oldDialog.dismiss()
                    }
                } catch (t: Throwable) {
                    logWarning("UpdateSDKImpl", "dismiss dialog catch error,$t")
                }

                // The source type is written before UpdateDialogs reads the AppInfo.
                appInfo!!.setAppSourceType(source)
                val dialog = UpdateDialogs.showUpdateDialog(
                    activity,
                    callback,
                    appInfo,
                    showProgress
                )
                // Held weakly so the static field does not keep the dialog, and through it the
                // activity, alive.
                dialogRef = WeakReference(dialog)
            } catch (t: Throwable) {
                LogHelper.logErrorWithThrowable("UpdateSDKImpl", "showRemind error", t)
                val msg = activity.applicationContext.getString(R.string.update_get_info_fail)
                notifyUser(activity.applicationContext, msg, showProgress, callback)
                onInteractionEnd(3017)
            }
        }

        /**
         * Asks the store provider for size data about this package, using the two query strings,
         * and returns its Bundle without inspecting it. The result is null when no client can be
         * acquired or the call throws; finally closes the client on every path.
         */
        @JvmStatic
        fun queryAppSize(context: Context, sizeInfo: String?, installedInfo: String?): Bundle? {
            var bundle: Bundle? = null
            var provider: ContentProviderClient? = null
            try {
                val uri = Uri.parse(context.getString(R.string.app_market_provider_uri_string))
                // With an unstable client, death of the provider process surfaces as an exception
                // caught below instead of taking this process down.
                provider = context.contentResolver.acquireUnstableContentProviderClient(uri)
                if (provider != null) {
                    val inParams = Bundle().apply {
                        putString("packageName", context.packageName)
                        // sdkVersion and sdkType carry the same values that checkUpdate sends.
                        putString("sdkVersion", 160019301.toString())
                        putString("sdkType", "inner")
                        putString("querySizeInfo", sizeInfo)
                        putString("querySizeInstalledInfo", installedInfo)
                    }
                    bundle = provider.call("queryAppSize", "", inParams)
                }
            } catch (t: Throwable) {
                logError("UpdateSDKImpl", "queryUpdateFromAppMarket error  $t ${t.message}")
            } finally {
                CommonUtils.closeQuietly(provider)
            }
            return bundle
        }

        /**
         * Parses size JSON into result. For example,
         * {"isDiff":true,"fullSize":5000,"diffSize":800} gives apkSize 5000, source type 1 and a
         * patch of 800. A missing or non-boolean isDiff counts as false, giving source type 0 and
         * no patch; missing sizes read as 0.
         */
        @JvmStatic
        fun parseAppSizeInfo(result: AppInfo, sizeJsonString: String?) {
            var queryResult: AppSizeInfo? = null
            try {
                queryResult = AppSizeInfo()
                // A null or malformed string throws here. queryResult is already assigned, so the
                // block below still writes whatever AppSizeInfo holds by default.
                val json = JSONObject(sizeJsonString)
                var isDiff: Boolean
                try {
                    isDiff = if (json.has("isDiff")) {
                        json.getBoolean("isDiff")
                    } else {
                        false
                    }
                } catch (t: Throwable) {
                    logWarning("JsonKit", "get json boolean error$t")
                    isDiff = false
                }
                queryResult.setDiff(isDiff)
                queryResult.setFullSize(getJsonLong(json, "fullSize", 0L))
                queryResult.setDiffSize(getJsonLong(json, "diffSize", 0L))
            } catch (t: Throwable) {
                logWarning("UpdateSDKImpl", "parse App Size Info error $t")
            }
            if (queryResult != null) {
                result.setApkSize(queryResult.fullSize)
                if (queryResult.isDiff) {
                    val patchInfo = AppPatchInfo()
                    patchInfo.setPatchSize(queryResult.diffSize)
                    // Source type 1 together with a patch is what respondWithAppInfo treats as a
                    // diff update.
                    result.setAppSourceType(1)
                    result.setPatchInfo(patchInfo)
                } else {
                    result.setAppSourceType(0)
                    result.setPatchInfo(null)
                }
            }
        }

        /**
         * Set when checkUpdate finds a newer version and cleared on its other provider and local
         * outcomes. The not-installed and no-network paths leave it unchanged.
         */
        private var cachedAppInfo: AppInfo? = null

        /**
         * Elapsed-realtime time, in ms, of the last request that passed the throttle.
         */
        @JvmField
        @Volatile
        var lastCheckTime: Long = 0

        /**
         * Weak handle to the last dialog shown, used only to dismiss it before showing the next
         * one.
         */
        private var dialogRef: WeakReference<Dialog?>? = null

        /**
         * Shared message delivery for every failure branch. With no callback and showProgress
         * false, the message goes nowhere.
         */
        @JvmStatic
        fun notifyUser(
            context: Context,
            message: String,
            showProgress: Boolean,
            callback: UpdateCallback?
        ) {
            // Both notifications are posted to ConfigUpdateThread, and both run when a callback is
            // given and showProgress is true.
            if (callback != null) {
                ConfigUpdateThread.post { callback.onMessage(message) }
            }
            if (showProgress) {
                ConfigUpdateThread.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
            }
        }

        /**
         * getString turns non-string values into text, so 123 becomes "123". A missing key or a
         * read error both give an empty string, so callers cannot tell them apart.
         */
        @JvmStatic
        fun getJsonString(json: JSONObject, key: String): String {
            try {
                if (json.has(key)) {
                    return json.getString(key)
                }
            } catch (t: Throwable) {
                logWarning("JsonKit", "get json string error$t")
            }
            return ""
        }

        /**
         * Returns null for a missing key or a value that is not an object; callers treat null as
         * an absent section.
         */
        @JvmStatic
        fun getJsonObject(json: JSONObject, key: String): JSONObject? {
            try {
                if (json.has(key)) {
                    return json.getJSONObject(key)
                }
            } catch (t: Throwable) {
                logWarning("JsonKit", "get json object error$t")
            }
            return null
        }

        /**
         * getLong also accepts numeric strings and truncates fractions, so 12.9 gives 12. Anything
         * else falls back to default.
         */
        @JvmStatic
        fun getJsonLong(json: JSONObject, key: String, default: Long): Long {
            try {
                if (json.has(key)) {
                    return json.getLong(key)
                }
            } catch (t: Throwable) {
                logWarning("JsonKit", "get json long error$t")
            }
            return default
        }

        /**
         * Exactly four status values count as update in progress; the initial -1 does not.
         */
        @JvmStatic
        fun isUpdatingStatus(statusValue: Int): Boolean {
            logInfo("UpdateSDKImpl", "current status=$statusValue")
            return 2009 == statusValue || 2003 == statusValue || 2004 == statusValue || 2011 == statusValue
        }

        /**
         * Last value passed to setStatus; it stays -1 until the first call.
         */
        @Volatile
        private var status = -1

        @JvmStatic
        fun setStatus(newStatus: Int) {
            status = newStatus
        }

        @JvmStatic
        fun setUpdatingVersion(version: String?) {
            updatingVersion = version
        }

        /**
         * True from an accepted handleUpdateWithAppMarket call until onInteractionEnd. While it is
         * set, requests within 5 s are dropped.
         */
        @JvmField
        @Volatile
        var loading = false

        /**
         * Produces the ActivityResult that handleUpdateWithAppMarket consumes and fills
         * cachedAppInfo. It checks, in order, that the store is installed and that a network is
         * up. If the store declares update_sdk, it then queries the provider. A null bundle or
         * result code 6 falls through to the local query. Every path delivers exactly one
         * onCheckResult.
         */
        @JvmStatic
        fun checkUpdate(activity: Activity, adapter: ActivityCallbackAdapter) {
            val appContext = activity.applicationContext
            val result: ActivityResult
            if (!CommonUtils.isMarketInstalled(appContext)) {
                logWarning("UpdateSDKImpl", "app market is not installed")
                result = ActivityResult(10)
            } else if (AppSignatureUtils.getNetworkTypeCode(appContext) == 0) {
                logWarning("UpdateSDKImpl", "network is not available")
                result = ActivityResult(4)
            } else {
                var appMarketVersion = 0
                try {
                    val appInfo = appContext.packageManager
                        .getApplicationInfo("com.hihonor.appmarket", PackageManager.GET_META_DATA)
                    // When the package has no metadata or is missing, the exception is caught and
                    // the version stays 0, which skips the provider query.
                    appMarketVersion = appInfo.metaData.getInt("update_sdk", 0)
                } catch (t: Throwable) {
                    LogHelper.logErrorWithThrowable("CommonUtils", "getIntData error", t)
                }
                // The Int is compared with 1.0f, so any declared value of 1 or more enables the
                // provider query.
                if (appMarketVersion >= 1.0f) {
                    // 1. 尝试从应用商店查询更新
                    logInfo("UpdateSDKImpl", "queryUpdateFromAppMarket")
                    var provider: ContentProviderClient? = null
                    var bundle: Bundle? = null
                    try {
                        val uri = Uri.parse(
                            appContext.getString(R.string.app_market_provider_uri_string)
                        )
                        provider = appContext.contentResolver.acquireUnstableContentProviderClient(uri)
                        if (provider != null) {
                            val inParams = Bundle().apply {
                                putString("packageName", appContext.packageName)
                                putString("sdkVersion", 160019301.toString())
                                putString("sdkType", "inner")
                            }
                            // Uses the same provider as queryAppSize, but asks for update info;
                            // only the package name and SDK identifiers are sent.
                            bundle = provider.call("queryAppUpdateInfo", "", inParams)
                        }
                    } catch (t: Throwable) {
                        logError(
                            "UpdateSDKImpl",
                            "queryUpdateFromAppMarket error  $t"
                        )
                    } finally {
                        CommonUtils.closeQuietly(provider)
                    }
                    // A null bundle is only logged, and control continues to the local check.
                    if (bundle == null) {
                        logWarning("UpdateSDKImpl", "query update from app market, bundle is null")
                    } else {
                        // A missing resultCode reads as -1, which goes to the else branch and is
                        // forwarded to the adapter.
                        val remoteCode = bundle.getInt("resultCode", -1)
                        val remoteMessage = bundle.getString("resultMessage")
                        val remoteResult = bundle.getString("resultData")
                        logInfo(
                            "UpdateSDKImpl",
                            "queryUpdateFromAppMarket, result code=$remoteCode message=$remoteMessage"
                        )
                        when (remoteCode) {
                            // Code 6 does nothing here, so control leaves the when and reaches the
                            // local check.
                            6 -> {
                            }
                            0 -> {
                                // 远程成功，解析并缓存，直接返回
                                val app = AppInfo()
                                // If parsing fails part-way, app keeps the fields set so far and
                                // is still cached and reported.
                                try {
                                    val json = JSONObject(remoteResult)
                                    app.apply {
                                        this.appName = getJsonString(json, "appName")
                                        this.packageName = getJsonString(json, "pkgName")
                                        this.versionCode = getJsonString(json, "versionCode")
                                        this.versionName = getJsonString(json, "versionName")
                                        this.iconAddr = getJsonString(json, "iconAddr")
                                        this.desc = getJsonString(json, "desc")
                                        this.apkSize = getJsonLong(json, "apkSize", 0L)
                                        this.forced = getJsonString(json, "forced")
                                        this.pkgChannel = getJsonString(json, "pkgChannel")
                                        this.setSubChannel(getJsonString(json, "subChannel"))
                                        this.disableWarnForIcon()
                                        this.enableInAppMarket()
                                    }
                                    val patchObj = getJsonObject(json, "patchInfo")
                                    if (patchObj != null) {
                                        val patch = AppPatchInfo()
                                        app.patchInfo = patch
                                        // Marks a patch update; parseAppSizeInfo below may
                                        // overwrite both the type and the patch info when sizeInfo
                                        // is present.
                                        app.appSourceType = 1
                                        patch.patchSize = getJsonLong(patchObj, "patchSize", 0L)
                                    }
                                    val sizeObj = getJsonObject(json, "sizeInfo")
                                    if (sizeObj != null) {
                                        parseAppSizeInfo(app, sizeObj.toString())
                                    }
                                } catch (t: Throwable) {
                                    LogHelper.logErrorWithThrowable(
                                        "parseAppInfo error ",
                                        "UpdateSDKImpl",
                                        t
                                    )
                                }
                                // The entry is cached before responding, so
                                // handleUpdateWithAppMarket, triggered by this result, can find
                                // it.
                                cachedAppInfo = app
                                respondWithAppInfo(app, adapter, "queryUpdateFromAppMarket")
                                return
                            }
                            else -> {
                                // Any other provider code clears the cache and is passed on with
                                // the provider's own message.
                                cachedAppInfo = null
                                adapter.onCheckResult(ActivityResult(remoteCode, remoteMessage))
                                return
                            }
                        }
                    }
                }

                // 2. 走本地检查
                val localPackageInfo = AppSignatureUtils.getPackageInfo(appContext, appContext.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                val localVerCode = AppSignatureUtils.parseLongSafe(AppSignatureUtils.getVersionCodeText(localPackageInfo))
                logInfo("UpdateSDKImpl", "checkUpdateFromAppMarket, $localVerCode")
                // Only the first AppInfo in infoData.data is used for the comparison.
                val infoData = AlarmClockHelper.queryAppDetail(appContext, localPackageInfo)
                val reason: String
                if (infoData.data == null) {
                    reason = "appInfoData data is null"
                } else if ((infoData.data as ArrayList<*>).isEmpty()) {
                    reason = "appInfoData data is empty"
                } else {
                    // An empty version code counts as no update, with its own log reason.
                    val newVerCodeText = ((infoData.data as ArrayList<*>)[0] as AppInfo).versionCode
                    if (TextUtils.isEmpty(newVerCodeText)) {
                        reason = "appInfoData verCode is empty"
                    } else {
                        val newVerCode = AppSignatureUtils.parseLongSafe(newVerCodeText)
                        // Example: local 119 against remote "120" caches and reports the remote
                        // entry. Local 120 against 120 falls to the no-update path with the reason
                        // newVerCode=120 localVersion=120.
                        if (localVerCode < newVerCode) {
                            val local = (infoData.data as ArrayList<*>)[0] as AppInfo
                            cachedAppInfo = local
                            respondWithAppInfo(local, adapter, "checkUpdateFromAppMarket")
                            return
                        }
                        reason = "newVerCode=$newVerCode localVersion=$localVerCode"
                    }
                }
                logInfo("UpdateSDKImpl", reason)
                cachedAppInfo = null

                // 3. 回调结果
                val message = "checkUpdateFromAppMarket, respondCode:" + infoData.code + ", msg:" + infoData.message
                // Every local miss reports code 1. Only a -1 response code whose message mentions
                // an InterruptedIOException timeout becomes 17, which handleUpdateWithAppMarket
                // reports as a timeout.
                var code = 1
                if ((-1).toString() == infoData.code && message.contains("InterruptedIOException: timeout")) {
                    code = 17
                }
                logInfo("UpdateSDKImpl", "checkUpdateFromAppMarket, resultCode=$code $message")
                adapter.onCheckResult(ActivityResult(code, message))
                return
            }
            adapter.onCheckResult(result)
        }

        /**
         * Turns a found AppInfo into a success result with code 0. The size passed is the patch
         * size for a diff update and the full apk size otherwise. Only a forced value of exactly
         * "Y" marks a forced update.
         */
        private fun respondWithAppInfo(
            appInfo: AppInfo?,
            adapter: ActivityCallbackAdapter,
            tag: String
        ) {
            if (appInfo == null) {
                logError("UpdateSDKImpl", "$tag, appInfo is null")
                adapter.onCheckResult(ActivityResult(1, ""))
                return
            }

            logInfo("UpdateSDKImpl", "$tag, find new version, ${appInfo.versionCode}")

            // 1. 完整 APK 大小
            val fullSize = appInfo.apkSize

            // 2. 基础字段
            val versionCode = appInfo.versionCode
            val versionName = appInfo.versionName
            val desc = appInfo.desc

            // 3. 真实更新类型 + 增量大小
            val isDiff = (appInfo.appSourceType != 0 && appInfo.patchInfo != null)
            // Example: source type 1 with patchSize 800 and apkSize 5000 gives 800. Source type 0
            // gives 5000 even if patchInfo is set.
            val patchSize = if (isDiff) {
                appInfo.patchInfo?.patchSize ?: 0L
            } else {
                fullSize   // 默认给完整包大小
            }

            // 4. 强制更新判定
            val isForceUpdate = "Y" == appInfo.forced

            // 5. 提示语
            val tips: String? = null
            // These result fields have no counterpart in AppInfo, so they are sent as null, with
            // app level 0.
            val date: String? = null
            val apkHash: String? = null
            val appLevel = 0

            val result = ActivityResult(
                0,
                "",
                versionCode,
                versionName,
                patchSize,
                desc,
                isForceUpdate,
                tips,
                date,
                apkHash,
                appLevel
            )
            adapter.onCheckResult(result)
        }

        /**
         * Set once by the first non-null initAppContext call; later calls are ignored.
         */
        private var appContext: Context? = null

        /**
         * 初始化AppContext
         */
        @JvmStatic
        fun initAppContext(context: Context?) {
            // Stores the application context rather than the one given, so an Activity passed in
            // is not retained.
            if (context != null && appContext == null) {
                appContext = context.applicationContext
            }
        }

        /**
         * 获取context
         */
        @JvmStatic
        fun getAppContext(): Context? {
            return appContext
        }

        /**
         * 获取缩放后的Drawable
         * @param context 上下文
         * @param drawableId 图片资源ID
         * @param scaleRate 缩放比率
         * @return 缩放后的Drawable
         */
        @JvmStatic
        fun loadScaledDrawable(context: Context?, drawableId: Int, scaleRate: Float): BitmapDrawable? {
            if (context == null || context.resources == null) return null

            val options = BitmapFactory.Options()
            options.inScaled = true
            // Presetting inDensity to the device density stops decodeResource from applying its
            // usual density scaling, so the bitmap keeps the pixel size of the chosen resource
            // file.
            options.inDensity = context.resources.displayMetrics.densityDpi
            val original = BitmapFactory.decodeResource(context.resources, drawableId, options)
            // Example: a 100×40 bitmap with scaleRate 1.5 becomes 150×60; Math.round rounds each
            // side to the nearest pixel.
            val scaled = Bitmap.createScaledBitmap(
                original,
                Math.round(original.width * scaleRate),
                Math.round(original.height * scaleRate),
                true
            )
            // createScaledBitmap can return the same object when the size is unchanged, for
            // example with scaleRate 1. Recycling it then would leave the returned drawable
            // without a bitmap.
            if (original !== scaled) {
                original.recycle()
            }
            return BitmapDrawable(context.resources, scaled)
        }
    }
}
