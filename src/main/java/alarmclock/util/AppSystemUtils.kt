/*
 * Collects stateless helpers that talk to Android system services: a product locale flag,
 * notification channel setup and lookup, package and content-provider checks, the gate and launch
 * for an external media service, and small geometry and array helpers. Most methods return false,
 * an empty string or nothing when a context or service is missing or a lookup throws, and log
 * instead of propagating. The only mutable state is the locale flag, which reads false until
 * initChineseLocale runs. startMediaActionService runs isNewsAbilityEnabled and isMediaAuthorized
 * in turn and starts the service only if both pass.
 */
package alarmclock.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.accessibility.AccessibilityManager
import app.reflect.logErrorWithTag
import app.updater.sdk.UpdateManager
import app.util3.Logger2
import com.android.deskclock.timer.TimerService
import com.hihonor.android.os.SystemPropertiesEx
import com.hihonor.deskclock.R
import java.io.Closeable

/**
 * System utilities.
 */
object AppSystemUtils {

    /**
     * Cached result of initChineseLocale; isChineseLocaleSet returns false for every call made
     * before initChineseLocale has run.
     */
    private var isChineseLocale: Boolean = false

    @JvmStatic
    fun initChineseLocale() {
        // Joins the language and region system properties with an underscore, so "zh" and "CN"
        // give "zh_CN", the only value that sets the flag.
        val language = SystemPropertiesEx.get("ro.product.locale.language") + "_" +
                SystemPropertiesEx.get("ro.product.locale.region")
        isChineseLocale = "zh_CN".equals(language)
    }

    @JvmStatic
    fun isChineseLocaleSet(): Boolean = isChineseLocale


    /**
     * Returns the channel id itself when that channel exists with IMPORTANCE_HIGH, otherwise an
     * empty string, so callers can treat an empty result as "no usable channel". The "alarm",
     * "channel_timer_alert" and "channel_reminder_in_advance" channels from
     * createNotificationChannels are created with this importance.
     */
    @JvmStatic
    fun getHighImportanceChannel(service: Service?, name: String?): String {
        service ?: return ""
        val notificationManager = service.getSystemService(NotificationManager::class.java)
                ?: return ""
        val channel = notificationManager.getNotificationChannel(name)
        // The user can lower a channel's importance in system settings, so a channel created as
        // high may be rejected here later.
        if(channel == null || channel.importance != NotificationManager.IMPORTANCE_HIGH) {
            Logger2.e("ChannelBuilder", " channel $name is bad.")
            return ""
        }
        return name.toString()
    }

    /**
     * Whether this build has the system provider that the timer state is shared through.
     */
    @JvmStatic
    fun supportsApkProvider(): Boolean {
        // resolveContentProvider returns null when no installed package declares the authority; a
        // missing app context or a URI without an authority also yields false.
        val context = UpdateManager.getAppContext() ?: return false
        val authority = TimerService.PROVIDER_URI.authority ?: return false
        return context.packageManager.resolveContentProvider(authority, 0) != null
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean {
        val context = UpdateManager.getAppContext()
        if(null != context) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, which the
                // catch turns into false; the name comparison means only info for exactly the
                // requested package counts.
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                if(packageInfo != null) {
                    return TextUtils.equals(packageName, packageInfo.packageName)
                }
            } catch(e: PackageManager.NameNotFoundException) {
                logErrorWithTag("r", "exception")
            }
        }
        return false
    }

    /**
     * 查询语音助手是否已同意隐私授权。
     */
    @JvmStatic
    fun isMediaAuthorized(context: Context?): Boolean {
        if(context == null) {
            return false
        }
        var cursor: Cursor? = null
        try {
            // Queries the provider with no projection, selection or sort order, and only the first
            // row is read below.
            cursor = context.contentResolver.query(
                    Uri.parse(
                            "content://com.hihonor.solnevia.business.provider.MediaContentProvider/intData"
                    ),
                    null,
                    null,
                    null,
                    null
            )
            if(cursor == null || cursor.isClosed) {
                Logger2.w("YoYoMediaUtils", "can't find the config isAuthority")
                return false
            }
            // An empty cursor skips this block and ends in false. getColumnIndexOrThrow throws
            // IllegalArgumentException when the column is missing, which the catch below turns
            // into false; only the value 1 means authorized.
            if(cursor.moveToFirst()) {
                val authorityIdx = cursor.getColumnIndexOrThrow("isAuthority")
                val isAuthority = cursor.getInt(authorityIdx)
                Logger2.d("YoYoMediaUtils", "isPrivacyAgreed: $isAuthority")
                return isAuthority == 1
            }
        } catch(e: SQLiteException) {
            Logger2.w("YoYoMediaUtils", "query media action config error")
        } catch(e: IllegalArgumentException) {
            Logger2.w(
                    "YoYoMediaUtils", "query media action config IllegalArgumentException"
            )
        } catch(e: SecurityException) {
            Logger2.w("YoYoMediaUtils", "query media action config SecurityException")
        } finally {
            // Runs on every path, including the early returns above, so the cursor is never left
            // open.
            cursor?.close()
        }
        return false
    }

    @JvmStatic
    fun isNewsAbilityEnabled(context: Context?): Boolean {
        if(context == null) {
            return false
        }
        val accessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE)
        // With touch exploration on, the feature is refused before any setting or package is read.
        if(accessibilityManager is AccessibilityManager
                && accessibilityManager.isTouchExplorationEnabled
        ) {
            Logger2.d(
                    "YoYoMediaUtils",
                    "accessibility mode not support yoyo briefings"
            )
            return false
        }

        try {
            // The default of 0 applies when the setting is absent, so only an explicit 1 lets the
            // check continue.
            val globalValue =
                    Settings.Global.getInt(
                            context.contentResolver,
                            "magic_voice_news_ability",
                            0
                    )
            if(globalValue != 1) {
                return false
            }
        } catch(e: Exception) {
            Logger2.w("YoYoMediaUtils", "Error reading settings global from yoyo")
            return false
        }

        try {
            // Only the presence of the meta-data key is tested, not its value; a package without
            // meta-data, or a missing package, gives false.
            val applicationInfo = context.packageManager.getApplicationInfo(
                    "com.hihonor.solnevia", PackageManager.GET_META_DATA
            )
            val metaData = applicationInfo.metaData
            if(metaData != null) {
                val value = metaData.get("com.hihonor.solnevia.business.service.MediaActionExecuteService")
                Logger2.d("YoYoMediaUtils", "meta-data value: $value")
                return value != null
            }
        } catch(e: PackageManager.NameNotFoundException) {
            Logger2.w("YoYoMediaUtils", "Package not found")
        } catch(e: Exception) {
            Logger2.w("YoYoMediaUtils", "Error reading meta-data from yoyo")
        }
        return false
    }

    /**
     * Returns an empty string when there is no context or any lookup fails, but may return null
     * when the package has no versionName, hence the nullable type.
     */
    @JvmStatic
    fun getAppVersionName(packageName: String): String? {
        val context = UpdateManager.getAppContext()
        val versionName: String?
        if(null == context) {
            return ""
        }
        try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch(e: PackageManager.NameNotFoundException) {
            logErrorWithTag(
                    "r", "getVersion NameNotFoundException : " + e.message
            )
            return ""
        } catch(e: Exception) {
            logErrorWithTag("r", "getVersion: " + e.message)
            return ""
        } catch(t: Throwable) {
            logErrorWithTag("r", "throwable")
            return ""
        }
        return versionName
    }

    @JvmStatic
    fun sendMediaRequestBroadcast(clockId: Int, context: Context?) {
        // Nothing is sent for a null context; setting the package makes the broadcast explicit, so
        // only receivers in that package get it.
        context?.apply {
            Logger2.d("YoYoMediaUtils", "sendMediaRequestBroadcast")
            val intent = Intent()
            intent.action = "com.hihonor.solnevia.action.MEDIA_REQUEST_CLOUD_BROADCAST"
            intent.`package` = "com.hihonor.solnevia"
            intent.putExtra("clockID", clockId)
            sendBroadcast(intent)
        }
    }

    @JvmStatic
    fun startMediaActionService(clockId: Int, context: Context?) {
        if(context == null) {
            return
        }
        // Checks run from cheapest to most costly: null context, then the settings and meta-data
        // check, then the provider query; the service starts only when all pass.
        if(!isNewsAbilityEnabled(context)) {
            return
        }
        if(!isMediaAuthorized(context)) {
            return
        }
        Logger2.d("YoYoMediaUtils", "startMediaActionService")
        val mediaServiceIntent = Intent()
        mediaServiceIntent.action = "com.hihonor.solnevia.services.START_MUSIC_ACTION_EXECUTE_SERVICE"
        mediaServiceIntent.`package` = "com.hihonor.solnevia"
        mediaServiceIntent.putExtra("startCode", 1)
        mediaServiceIntent.putExtra("clockID", clockId)
        context.startService(mediaServiceIntent)
    }

    /**
     * Creating a channel with an id that already exists updates its name instead of adding a
     * second channel, so this can be called again, for example after a locale change, to refresh
     * the localized names.
     */
    @JvmStatic
    fun createNotificationChannels(context: Context?) {
        if(context == null) return
        val notificationManager = context.getSystemService(
                NotificationManager::class.java
        ) ?: return

        val alarmName = context.getString(
                R.string.alarm_notify_snooze_title,
                context.getString(R.string.default_label)
        )
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "alarm_sleep",
                        alarmName,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    // Every channel created here has its sound set to null, so posting to any of
                    // them makes no sound through the channel itself.
                    setSound(null, null)
                }
        )

        val otherName = context.getString(
                R.string.alarm_channel_category_other

        )
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "alarm_sleep_light",
                        otherName,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    setSound(null, null)
                    enableLights(true)
                }
        )

        val missedAlarmName = context.getString(
                R.string.alarm_notify_miss_label,
                context.getString(R.string.default_label)
        )
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "alarm_other",
                        missedAlarmName,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    setSound(null, null)
                },
        )

        //闹钟通知渠道 闹铃时
        val clockAlarmName = context.getString(
                R.string.default_label
        )
        // The ringing-alarm channel is high importance with vibration off, so
        // getHighImportanceChannel accepts it while the user leaves its importance unchanged.
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "alarm",
                        clockAlarmName,
                        NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableVibration(false)
                    enableLights(true)
                    setSound(null, null)
                },
        )

        val stopwatchName = context.getString(
                R.string.stopwatch_title_new
        )
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "stopwatch",
                        stopwatchName,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    setSound(null, null)
                }
        )

        val timerName = context.getString(
                R.string.timer_title_new
        )
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "timer",
                        timerName,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    setSound(null, null)
                }
        )

        val timerAlertName = context.getString(
                R.string.timer_out
        )
        // The timer-expiry channel is also high importance, unlike the ongoing "timer" channel
        // above.
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "channel_timer_alert",
                        timerAlertName,
                        NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    setSound(null, null)
                }
        )

        val appLabel = context.getString(
                R.string.app_label
        )
        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "background_update",
                        appLabel,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    setSound(null, null)
                }
        )


        notificationManager.createNotificationChannel(
                NotificationChannel(
                        "channel_reminder_in_advance",
                        context.getString(R.string.reminder_in_advance_lable),
                        NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    setSound(null, null)
                    setBlockable(true)
                }
        )
    }

    /**
     * Returns the distance from (x, y) to the farthest corner of the rectangle from (0, 0) to
     * (right, bottom). For x=10, y=10, right=100, bottom=50 the distances are about 14.1, 90.6,
     * 98.5 and 41.2, so 98.5 is returned; on ties the strict comparisons fall through to a later
     * corner with the same value.
     */
    @JvmStatic
    fun maxDistanceToCorners(x: Float, y: Float, right: Float, bottom: Float): Float {
        val zero = 0f
        var max = Math.hypot((zero - x).toDouble(), (zero - y).toDouble()).toFloat()
        val toTopRight = Math.hypot((right - x).toDouble(), (zero - y).toDouble()).toFloat()
        val toBottomRight = Math.hypot((right - x).toDouble(), (bottom - y).toDouble()).toFloat()
        val toBottomLeft = Math.hypot((zero - x).toDouble(), (bottom - y).toDouble()).toFloat()
        max = if(max > toTopRight && max > toBottomRight && max > toBottomLeft) max
        else if(toTopRight > toBottomRight && toTopRight > toBottomLeft) toTopRight
        else if(toBottomRight > toBottomLeft) toBottomRight
        else toBottomLeft
        return max
    }

    /**
     * Closes [closeable] if it is not null.
     *
     * - If [e] is null, any exception from [Closeable.close] is thrown.
     *
     * - Otherwise an exception from [Closeable.close] is added to [e] as a suppressed exception.
     */
    @JvmStatic
    fun closeWithSuppressed(closeable: Closeable?, e: Throwable?) {
        when {
            closeable == null -> {}
            e == null -> closeable.close()
            else -> try {
                // The close failure is attached to e so the primary exception is not replaced by
                // it.
                closeable.close()
            } catch(ex: Throwable) {
                e.addSuppressed(ex)
            }
        }
    }

    /** Sets the elements of [array] from [fromIndex] until [toIndex] to null. */
    @JvmStatic
    fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
        // toIndex is exclusive; when fromIndex >= toIndex nothing changes, and an index outside
        // the array throws ArrayIndexOutOfBoundsException.
        for(i in fromIndex until toIndex) {
            array[i] = null
        }
    }
}
