/*
 * Checks whether a due alarm failed to ring and reports it, queries an app-market service for
 * update details of an installed package, and parses HTTP status lines. checkAlarmAlert compares
 * the next alarm time with the clock. When an alarm is due but did not alert, it sends a
 * silent-mode event, then reschedules alarms; the checking flag it sets is what isChecking
 * reports. For the update query, buildDetailRequestJson builds the request body and fills an
 * InstalledBundleAppInfo. The response goes to parseAppDetail, which calls isVersionInRange and
 * then setAppSizeInfo; setAppSizeInfo serializes that same InstalledBundleAppInfo through
 * installedInfoToJson. parseStatusLine stands alone and shares no state with the rest.
 */
package com.android.deskclock.alarmclock

import alarmclock.util.AsyncHandler
import alarmutil.ConnectionUtils
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import app.config.AppConfig
import app.info.AppInfo
import app.info.AppInfoData
import app.info.AppPatchInfo
import app.info.BundleInfo
import app.info.InstalledBundleAppInfo
import app.info.InstalledBundleInfo
import app.network.HttpClientHolder
import app.reflect.logError
import app.reflect.logInfo
import app.reflect.logWarning
import app.update.AppSignatureUtils
import app.update.getPlatformTag
import app.update.FileHashUtil
import app.update.LocaleUtil
import app.update.SystemPropertyUtils
import app.updater.sdk.LogHelper
import app.updater.sdk.UpdateManager
import app.util3.DeskUtils
import app.util3.Logger2
import app.util3.SilentModeSender
import com.android.deskclock.DeskClockApplication
import com.hihonor.framework.network.grs.GrsApp
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http.StatusLine
import org.json.JSONArray
import org.json.JSONObject
import java.net.ProtocolException
import java.util.Locale

object AlarmClockHelper {

    /**
     * Set to true when checkAlarmAlert starts and back to false in either branch of its final
     * rescheduling step; read through isChecking.
     */
    private var checking: Boolean = false

    @JvmStatic
    fun checkAlarmAlert(context: Context) {
        // Lowers the priority of whichever thread calls this method, and the change outlasts the
        // call, so callers should run it on a worker thread rather than one that must stay
        // responsive.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        Logger2.d("LogcatService", "${AsyncHandler.getState()} onStartCommand : run thread_id = ${Thread.currentThread().id}")
        checking = true

        // step 1 has not enable alarm.
        val recentTime = Alarms.getNowAlarmTime(DeskClockApplication.getInstance())
        val recentFormat = Alarms.getNowAlarmFormatTime(DeskClockApplication.getInstance())
        // A null formatted time counts as no enabled alarm even when recentTime is non-zero.
        val hasDefaultAlarm = recentFormat != null
        Logger2.d("LogcatService", " recentTime = $recentTime format = ${Alarms.formatDate(recentTime)}")
        if (recentTime == 0L || !hasDefaultAlarm) {
            Logger2.d("LogcatService", "has not some alarm enable.")
        } else {
            // step 2 alarm time less than now time,can not to be alarmed.
            val now = System.currentTimeMillis()
            Logger2.d("LogcatService", " now = $now format = ${Alarms.formatDate(now)}")
            // The alarm is still in the future, so nothing has been missed yet; only once now has
            // reached or passed recentTime does the code look for an alarm that failed to alert.
            if (now < recentTime) {
                Logger2.d("LogcatService", "has not some alarm to alarm.")
            } else {
                // step 3 normal alarm not to be alert.
                val alertAlarm = Alarms.getNowAlertAlarmId()

                // An id of -1 is treated the same as having no alert alarm at all.
                if (alertAlarm != null && alertAlarm.id != -1) {
                    // Fallback version name that is sent if the package lookup below fails.
                    var versionName: String? = "5.0.0.1"
                    try {
                        versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger2.e("LogcatService", "NameNotFoundException")
                    }
                    // Silent is decided by an exact match of this system setting against 294, with
                    // 0 used when the setting is absent.
                    val isSilent = Settings.System.getInt(context.contentResolver,"mode_ringer_streams_affected", 0) == 294
                    val isPowerOffAlarm = Alarms.isPowerOnReasonForAlarm()
                    val prePowerOffAlarmId = DeskUtils.getDefaultPreferences(context).getInt("is_power_off_alarm_id", -1)
                    // Reported as a power-on event only when the device booted for an alarm and
                    // the saved id matches the alert alarm; the -1 preference default cannot
                    // match, since the check above already excludes -1.
                    if (isPowerOffAlarm && prePowerOffAlarmId == alertAlarm.id) {
                        Logger2.d("LogcatService", "power off alarm not alert.")
                        SilentModeSender.sendPowerOnSilentModeEvent(versionName, isSilent, recentTime)
                    } else {
                        Logger2.d("LogcatService", "normal alarm not alert.")
                        SilentModeSender.sendSilentModeEvent(versionName, isSilent, recentTime)
                    }
                } else {
                    Logger2.d("LogcatService", "Has no alarm can not alarm.")
                }
            }
        }
        // Re-reads the next alarm time after any event was sent. Example: an alarm 3000 ms away
        // gives diff 3000, so rescheduling is skipped; one 6000 ms away, or an already passed time
        // (negative diff), goes to setNextAlert.
        val diff = Alarms.getNowAlarmTime(context) - System.currentTimeMillis()
        if (diff > 0 && diff < 5000) {
            Logger2.d("LogcatService", "the next alarm time is less than 5000ms, not setNextAlert.")
            checking = false
        } else {
            Alarms.setNextAlert(DeskClockApplication.getInstance())
            checking = false
        }
    }

    /**
     * 查询APP详情信息
     */
    @JvmStatic
    fun queryAppDetail(context: Context, info: PackageInfo): AppInfoData {
        val packageName = info.packageName
        logInfo("AppMarketDetailRequest", "request app info $packageName")
        // Every failure path, including network errors and exceptions while building the request,
        // returns an AppInfoData with code "-1" and a message instead of throwing.
        try {
            // Empty holder that buildDetailRequestJson fills as a side effect and that
            // setAppSizeInfo later reads through parseAppDetail, so it must be created before the
            // request JSON is built and passed on as the same object.
            val installedAppInfo = InstalledBundleAppInfo()
            val jsonData = buildDetailRequestJson(context, packageName, info, installedAppInfo)
            // If parsing the content type throws, the body is built with a null media type instead
            // of aborting the request.
            val mediaType: MediaType? = try {
                "application/json".toMediaType()
            } catch (e: IllegalArgumentException) {
                null
            }
            val client = HttpClientHolder.getClient()
            val body = jsonData.toRequestBody(mediaType)

            val url: String = AppConfig.getBaseUrl(context) + "/distapi/updatersdkapi/v1/detail/base/query"
            val builder = Request.Builder().url(url).method("POST", body)
            // The callback adds each device header onto this same builder, so it must run before
            // build().
            ConnectionUtils.fillDeviceInfo(context) { name, value -> builder.header(name, value) }
            val request: Request = builder.build()

            // Synchronous call: blocks the current thread until the response arrives.
            val response = client.newCall(request).execute()
            logInfo("AppMarketDetailRequest", "code=${response.code}")
            val responseBody = response.body
            if (responseBody == null) {
                logInfo("AppMarketDetailRequest", "response body is null")
                logInfo("AppMarketDetailRequest", "response data is null")
                val appInfoData = AppInfoData()
                appInfoData.code = (-1).toString()
                appInfoData.message = "response data is null"
                return appInfoData
            } else {
                val responseText = responseBody.string()
                // Non-empty text is handed to the parser; empty text gives the same -1 result as a
                // missing body.
                if (!TextUtils.isEmpty(responseText)) {
                    return parseAppDetail(context, responseText, installedAppInfo)
                } else {
                    logInfo("AppMarketDetailRequest", "response data is null")
                    val appInfoData = AppInfoData()
                    appInfoData.code = (-1).toString()
                    appInfoData.message = "response data is null"
                    return appInfoData
                }
            }
        } catch (th: Throwable) {
            logError("AppMarketDetailRequest", "execute error $th")
            val appInfoData = AppInfoData()
            appInfoData.code = (-1).toString()
            appInfoData.message = th.toString()
            return appInfoData
        }
    }

    private fun parseAppDetail(
        context: Context,
        result: String?,
        installedAppInfo: InstalledBundleAppInfo
    ): AppInfoData {
        // The result always carries code and message from errorCode and errorMessage, plus a data
        // list. The list is empty when "data" is missing and holds exactly one AppInfo otherwise.
        // Any exception is logged and the partly filled object is returned.
        val appInfoData = AppInfoData()
        try {
            val jsonObject = JSONObject(result)
            appInfoData.code = UpdateManager.getJsonString(jsonObject, "errorCode")
            appInfoData.message = UpdateManager.getJsonString(jsonObject, "errorMessage")
            val appInfoList = arrayListOf<AppInfo>()
            appInfoData.setData(appInfoList)
            val data = UpdateManager.getJsonObject(jsonObject, "data")
            if (data == null) {
                logWarning("AppMarketDetailRequest", "data is null")
                return appInfoData
            }
            val appInfo = AppInfo()
            appInfoList.add(appInfo)
            appInfo.appName = UpdateManager.getJsonString(data, "appName")
            appInfo.packageName = UpdateManager.getJsonString(data, "packageName")
            appInfo.versionName = UpdateManager.getJsonString(data, "verName")
            appInfo.iconAddr = UpdateManager.getJsonString(data, "iconUrl")
            appInfo.desc = UpdateManager.getJsonString(data, "verUptDes")
            appInfo.apkSize = UpdateManager.getJsonLong(data, "fileSize", 0L)
            appInfo.pkgChannel = UpdateManager.getJsonString(data, "pkgChannel")
            appInfo.setSubChannel(UpdateManager.getJsonString(data, "subChannel"))
            appInfo.disableWarnForIcon()
            appInfo.enableInAppMarket()

            // A diffApk entry marks the info as patch-based with source type 1 and records the
            // patch size, defaulting to 0.
            val diffApk = UpdateManager.getJsonObject(data, "diffApk")
            if (diffApk != null) {
                val patchInfo = AppPatchInfo()
                appInfo.setPatchInfo(patchInfo)
                appInfo.setAppSourceType(1)
                patchInfo.patchSize = UpdateManager.getJsonLong(diffApk, "fileSize", 0L)
            }
            val forcedStr = UpdateManager.getJsonString(data, "forced")
            logInfo("AppMarketDetailRequest", "forcedStr=$forcedStr")
            // Example: "forced":"y" sets isForced to true, and without a packageStrategy that
            // value stands.
            var isForced = "Y".equals(forcedStr, ignoreCase = true)
            var currVersion = 0L
            var isInRange = true
            val strategyObj = UpdateManager.getJsonObject(data, "packageStrategy")
            if (strategyObj != null) {
                // A "forceUpdate" flag in the strategy overrides the "forced" field
                if (strategyObj.has("forceUpdate")) {
                    // A flag of 0 means forced and any other value means not forced. A value that
                    // cannot be read as an int falls back to 1, which clears a forced state set
                    // from "forced".
                    val forceFlag = try {
                        if (strategyObj.has("forceUpdate")) {
                            strategyObj.getInt("forceUpdate")
                        } else {
                            1
                        }
                    } catch (th: Throwable) {
                        logWarning("JsonKit", "get json int error$th")
                        1
                    }
                    logInfo("AppMarketDetailRequest", "force flag=$forceFlag")
                    isForced = forceFlag == 0
                }
                // The range check uses this app's own version code (context.packageName), not the
                // version of the package being queried.
                currVersion = AppSignatureUtils.parseLongSafe(AppSignatureUtils.getVersionCodeText(AppSignatureUtils.getPackageInfo(context, context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)))
                isInRange = isVersionInRange(strategyObj, currVersion)
            } else {
                logInfo("AppMarketDetailRequest", "package strategy is null")
            }
            appInfo.forced = if (isForced) "Y" else "N"
            // When the version is out of range, versionCode is not set from the response, leaving
            // whatever AppInfo already holds.
            if (isInRange) {
                appInfo.versionCode = UpdateManager.getJsonString(data, "verCode")
            } else {
                logInfo("AppMarketDetailRequest", "current version not in range, $currVersion")
            }
            // Passes the whole data object, serialized back to text, together with the
            // installed-package holder to the size query.
            setAppSizeInfo(context, appInfo, data.toString(), installedAppInfo)
        } catch (th: Throwable) {
            LogHelper.logErrorWithThrowable("parse App Info error ", "AppMarketDetailRequest", th)
        }
        return appInfoData
    }

    private fun buildDetailRequestJson(
        context: Context,
        packageName: String?,
        info: PackageInfo?,
        installedAppInfo: InstalledBundleAppInfo
    ): String {
        // Version code of the queried package, reused as oldVercode, thirdApkVer and
        // installedAppInfo.versionCode.
        val versionCode = AppSignatureUtils.parseLongSafe(AppSignatureUtils.getVersionCodeText(info))
        // Hash of the base APK file; it is null if info, applicationInfo or sourceDir is missing,
        // or if hashing throws.
        val sourceHash: String? = if (info == null) {
            logWarning("AppUtils", "getInstalledSourceFileSha256 packageInfo is null")
            null
        } else {
            try {
                val applicationInfo = info.applicationInfo
                if (applicationInfo == null) {
                    logWarning("AppUtils", "getInstalledSourceFileSha256 applicationInfo is null")
                    null
                } else {
                    val sourceDir = applicationInfo.sourceDir
                    if (!TextUtils.isEmpty(sourceDir)) {
                        FileHashUtil.getFileCode(sourceDir)
                    } else {
                        logInfo("AppUtils", "getInstalledAppSourceFileSha256: path is null")
                        null
                    }
                }
            } catch (th: Throwable) {
                LogHelper.logErrorWithThrowable("getInstalledAppSourceFileSha256 error ", "AppUtils", th)
                null
            }
        }
        // Calling toString on a null String? yields the text "null", so a missing hash is sent and
        // stored as that text rather than being omitted.
        val identifier = sourceHash.toString()
        var path: String? = null
        try {
            val applicationInfo = info?.applicationInfo
            if (applicationInfo != null) {
                path = applicationInfo.sourceDir
            } else {
                logWarning("AppUtils", "getInstalledAppSourceFilepath packageInfo or applicationInfo is null")
            }
        } catch (e: Exception) {
            logError("AppUtils", "getInstalledAppSourceFilepath error $e")
        }
        val signList = AppSignatureUtils.getAppSignatures(context, packageName)
        val bundle = ArrayList<InstalledBundleInfo>()
        try {
            if (info == null) {
                logWarning("AppUtils", "getInstalledPluginInfo packageInfo is null")
            } else {
                // Split APKs become feature bundles only when splitSourceDirs pairs one-to-one
                // with splitNames by index. A length mismatch drops all of them, while a split
                // whose hash is empty is skipped on its own.
                val splitNames = info.splitNames
                if (splitNames != null && splitNames.isNotEmpty()) {
                    logInfo("AppUtils", "getInstalledPluginInfo splitNames.length=${splitNames.size}")
                    val applicationInfo = info.applicationInfo
                    if (applicationInfo == null) {
                        logWarning("AppUtils", "getInstalledPluginInfo  applicationInfo is null")
                    } else {
                        val splitSourceDirs = applicationInfo.splitSourceDirs
                        if (splitSourceDirs != null && splitSourceDirs.size == splitNames.size) {
                            for (i in splitNames.indices) {
                                val splitPath = splitSourceDirs[i]
                                val splitName = splitNames[i]
                                val sha256 = FileHashUtil.getFileCode(splitPath)
                                if (!TextUtils.isEmpty(sha256)) {
                                    val bundleInfo = InstalledBundleInfo()
                                    bundleInfo.markAsFeature()
                                    bundleInfo.bundleValue = splitName
                                    bundleInfo.identifier = sha256
                                    bundleInfo.path = splitPath
                                    bundle.add(bundleInfo)
                                } else {
                                    logWarning("AppUtils", "getInstalledPluginInfo, sha256 is empty,$splitName")
                                }
                            }
                        } else {
                            logWarning("AppUtils", "getInstalledPluginInfo splitSourceDirs.length != splitNames.length")
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            LogHelper.logErrorWithThrowable("getInstalledPluginInfo error ", "AppUtils", th)
        }
        // Any exception while filling this JSON is only logged, so the returned text may lack
        // later keys such as terminalInfo.
        val appJson = JSONObject()
        try {
            appJson.put("packageName", packageName)
            appJson.put("oldVercode", versionCode)
            appJson.put("oldIdentifier", identifier)
            // bundleList is left out entirely when no split was hashed.
            if (bundle.isNotEmpty()) {
                val array = JSONArray()
                for (bundleInfo in bundle) {
                    val bundleAppJson = JSONObject()
                    bundleAppJson.put("identifier", bundleInfo.identifier)
                    bundleAppJson.put("bundleType", bundleInfo.bundleType)
                    bundleAppJson.put("bundleValue", bundleInfo.bundleValue)
                    array.put(bundleAppJson)
                }
                appJson.put("bundleList", array)
            }
            val terminalJson = JSONObject()
            terminalJson.put("apkVer", AppSignatureUtils.parseLongSafe(AppSignatureUtils.getVersionCodeText(AppSignatureUtils.getPackageInfo(context, "com.hihonor.appmarket", PackageManager.GET_SIGNING_CERTIFICATES))))
            // A second lookup of the market package, used only for its version name; it falls back
            // to an empty string when the lookup returns null.
            val marketInfo = AppSignatureUtils.getPackageInfo(context, "com.hihonor.appmarket", PackageManager.GET_SIGNING_CERTIFICATES)
            terminalJson.put("apkVerName", if (marketInfo == null) "" else marketInfo.versionName)
            val countryCode = GrsApp.getInstance().getIssueCountryCode(context)
            terminalJson.put("country", countryCode)
            terminalJson.put("htype", Build.MODEL)
            terminalJson.put("language", LocaleUtil.getLocaleLanguage())
            terminalJson.put("languageTag", Locale.getDefault().toLanguageTag())
            terminalJson.put("magicVersion", getPlatformTag())
            terminalJson.put("magicSysVersion", SystemPropertyUtils.getDisplayId())
            terminalJson.put("sysVersionPhysical", SystemPropertyUtils.getPhysicalVersion())
            terminalJson.put("osVer", Build.VERSION.RELEASE)
            terminalJson.put("pName", "com.hihonor.appmarket")
            terminalJson.put("thirdApkVer", versionCode)
            // Looks up the queried package again just for its version name, using an empty string
            // when it is not found.
            val queriedInfo = AppSignatureUtils.getPackageInfo(context, packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            terminalJson.put("thirdApkVerName", if (queriedInfo == null) "" else queriedInfo.versionName)
            terminalJson.put("thirdPkgName", packageName)
            terminalJson.put("timestamp", System.currentTimeMillis())
            terminalJson.put("userType", SystemPropertyUtils.getUserType())
            terminalJson.put("telecomOper", SystemPropertyUtils.getVendor())
            terminalJson.put("deliveryCountry", SystemPropertyUtils.getCountry())
            terminalJson.put("androidApiVersion", Build.VERSION.SDK_INT)
            terminalJson.put("requestSource", 9)
            appJson.put("terminalInfo", terminalJson)
        } catch (th: Throwable) {
            logWarning("AppMarketDetailRequest", "create params error")
        }
        // Fills the caller's holder in its own try block, so the holder is populated even if
        // building the JSON failed.
        try {
            installedAppInfo.packageName = packageName
            installedAppInfo.versionCode = versionCode
            installedAppInfo.path = path
            installedAppInfo.identifier = identifier
            installedAppInfo.setSignList(signList)
            if (bundle.isNotEmpty()) {
                for (bundleInfo in bundle) {
                    // Copies each bundle into a BundleInfo keyed by split name, keeping its
                    // identifier and path.
                    val bundleCopy = BundleInfo(bundleInfo.bundleValue)
                    bundleCopy.identifier = bundleInfo.identifier
                    bundleCopy.path = bundleInfo.path
                    installedAppInfo.bundleList.add(bundleCopy)
                }
            }
        } catch (th: Throwable) {
            LogHelper.logErrorWithThrowable("set installedBundleAppInfo error ", "AppMarketDetailRequest", th)
        }
        return appJson.toString()
    }

    /**
     * Serializes the holder for setAppSizeInfo. Null sign or bundle lists become empty arrays and
     * null bundle entries are skipped; a failure outside the per-bundle block yields "{}".
     */
    private fun installedInfoToJson(installedInfo: InstalledBundleAppInfo): String? {
        try {
            val installedJson = JSONObject()
            installedJson.put("packageName", installedInfo.packageName)
            installedJson.put("versionCode", installedInfo.versionCode)
            installedJson.put("path", installedInfo.path)
            installedJson.put("identifier", installedInfo.identifier)
            val signArray = JSONArray()
            val signList = installedInfo.signList
            if (signList != null) {
                for (sign in signList) {
                    signArray.put(sign)
                }
            }
            installedJson.put("signList", signArray)
            val bundleArray = JSONArray()
            val bundleList = installedInfo.bundleList
            if (bundleList != null) {
                for (bundleInfo in bundleList) {
                    if (bundleInfo == null) continue
                    val bundleJson = JSONObject()
                    // A bundle whose fields fail to serialize is still appended, possibly with
                    // only some of its keys.
                    try {
                        bundleJson.put("splitName", bundleInfo.splitName)
                        bundleJson.put("pluginPackage", null as Any?)
                        bundleJson.put("path", bundleInfo.path)
                        bundleJson.put("identifier", bundleInfo.identifier)
                    } catch (th: Throwable) {
                        logWarning("AppMarketDetailRequest", "convert bundleInfo to json error $th")
                    }
                    bundleArray.put(bundleJson)
                }
            }
            installedJson.put("bundleList", bundleArray)
            return installedJson.toString()
        } catch (th: Throwable) {
            logWarning("AppMarketDetailRequest", "convert InstalledBundleAppInfo to json error $th")
            return "{}"
        }
    }

    /**
     * 查询安装包信息 如安装包大小
     * 数据直接保存在AppInfo中
     */
    private fun setAppSizeInfo(
        context: Context,
        appInfo: AppInfo,
        appDetailJson: String?,
        installedAppInfo: InstalledBundleAppInfo
    ) {
        try {
            // A null return means no size data, so the info keeps only what parseAppDetail set.
            val returnBundle = UpdateManager.queryAppSize(context, appDetailJson, installedInfoToJson(installedAppInfo))
            if (returnBundle == null) {
                logInfo("AppMarketDetailRequest", "querySizeFromAppMarket return null")
                return
            }
            // resultCode only goes to the log; whether parsing runs depends solely on resultData
            // being non-empty.
            val resultCode = returnBundle.getInt("resultCode", -1)
            val resultMessage = returnBundle.getString("resultMessage")
            val resultData = returnBundle.getString("resultData")
            logInfo("AppMarketDetailRequest", "querySizeFromAppMarket, result code=$resultCode message=$resultMessage")
            if (TextUtils.isEmpty(resultData)) {
                logInfo("AppMarketDetailRequest", "querySizeFromAppMarket, data is null")
                return
            }
            UpdateManager.parseAppSizeInfo(appInfo, resultData)
        } catch (th: Throwable) {
            LogHelper.logErrorWithThrowable("setAppSizeInfo error ", "AppMarketDetailRequest", th)
        }
    }

    private fun isVersionInRange(strategyObj: JSONObject, currentVersionCode: Long): Boolean {
        // A missing or unreadable targetVersionInfos array counts as no strategy.
        val targetVersionInfos: JSONArray? = try {
            if (strategyObj.has("targetVersionInfos")) {
                strategyObj.getJSONArray("targetVersionInfos")
            } else {
                null
            }
        } catch (th: Throwable) {
            logWarning("JsonKit", "get json array error$th")
            null
        }
        // 服务器没有配置升级策略，则默认为在升级范围内
        if (targetVersionInfos == null || targetVersionInfos.length() == 0) {
            return true
        }
        // Ranges are inclusive and the first match wins. Example: version 120 with
        // [{start:100,end:150}] returns true, and with [{start:200,end:300}] returns false.
        // Entries that fail to parse or lack a non-negative start and end are skipped, so an array
        // made only of such entries yields false.
        for (i in 0 until targetVersionInfos.length()) {
            val versionInfo: JSONObject? = try {
                targetVersionInfos.getJSONObject(i)
            } catch (th: Throwable) {
                logWarning("AppMarketDetailRequest", "checkIsInRange, parse Info error $th")
                null
            }
            if (versionInfo != null) {
                val startVersion = UpdateManager.getJsonLong(versionInfo, "start", -1L)
                val endVersion = UpdateManager.getJsonLong(versionInfo, "end", -1L)
                if (startVersion >= 0 && endVersion >= 0) {
                    if (currentVersionCode >= startVersion && currentVersionCode <= endVersion) {
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isChecking(): Boolean {
        return checking
    }

    @JvmStatic
    @Throws(ProtocolException::class)
    fun parseStatusLine(statusLine: String): StatusLine {
        // H T T P / 1 . 1   2 0 0   T e m p o r a r y   R e d i r e c t
        // 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
        val codeStart: Int
        // Defaults to HTTP/1.0 and is raised to 1.1 only when the minor digit is 1; ICY lines keep
        // HTTP/1.0.
        var protocol = Protocol.HTTP_1_0

        if (statusLine.startsWith("HTTP/1.")) {
            codeStart = 9
            // Position 8 must be the space after "HTTP/1.x"; the length check runs first, so
            // indexing cannot go out of bounds.
            if (statusLine.length < 9 || statusLine[8] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            // Subtracting one Char from another gives the digit as an Int; any minor version other
            // than 0 or 1 is rejected.
            val httpMinorVersion = statusLine[7] - '0'
            if (httpMinorVersion != 0) {
                if (httpMinorVersion != 1) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                protocol = Protocol.HTTP_1_1
            }
        } else {
            if (!statusLine.startsWith("ICY ")) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            codeStart = 4
        }

        // Three characters for the status code must follow codeStart.
        if (statusLine.length < codeStart + 3) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        val code: Int
        try {
            // Example: "HTTP/1.1 200 OK" gives substring(9, 12) = "200"; a non-numeric code such
            // as "2x0" turns into a ProtocolException.
            code = statusLine.substring(codeStart, codeStart + 3).toInt()
        } catch(e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

        val message: String
        // Text after the code must begin with a space, and the message is everything after it. So
        // "HTTP/1.1 200 OK" yields "OK", "ICY 200" yields an empty message, and "HTTP/1.1 200OK"
        // is rejected.
        if (statusLine.length > codeStart + 3) {
            if (statusLine[codeStart + 3] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            message = statusLine.substring(codeStart + 4)
        } else {
            message = ""
        }
        return StatusLine(protocol, code, message)
    }
}
