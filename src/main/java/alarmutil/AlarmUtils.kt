/*
 * Helpers for the alarm clock: merging JSON service lists, finding a localized
 * terms-and-conditions HTML asset, computing a public-key pin, and turning alarm actions into
 * host-state updates plus intents handed to ThreadPool. getTermsAssetPath drives the asset search
 * by calling findAssetFolder with narrower and narrower locale parts, and findAssetFolder tests
 * each candidate through assetFileExists. handleAlarmAction is the entry for alarm events; for
 * stop, end and snooze it always runs updateAlarmState, then AlarmPreparer.prepare, then
 * sendAlarmBroadcast, in that order.
 */
package alarmutil

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.media.AudioManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import app.util3.DeskUtils
import app.util3.Logger2
import alarmclock.util.ThreadPool
import alarmpreparer.AlarmPreparer
import com.android.deskclock.alarmclock.Alarm
import com.android.deskclock.alarmclock.AlarmKlaxon
import com.android.deskclock.alarmclock.MuslimDeclarationActivity
import com.hihonor.android.os.SystemPropertiesEx
import okio.ByteString.Companion.toByteString
import java.io.Closeable
import java.io.IOException
import java.security.cert.X509Certificate
import java.util.HashSet
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object AlarmUtils {

    @JvmStatic
    fun mergeServiceLists(service1: String, service2: String): String {
        // Equal inputs return at once, so two empty strings give an empty string without any
        // parsing; any non-empty input must be a JSON object with a "services" array, or org.json
        // throws JSONException.
        if (service1 == service2) {
            return service1
        }
        // A HashSet removes duplicates but keeps no order, so {"services":["a","b"]} and
        // {"services":["b","c"]} give a services array holding a, b and c, in set order.
        val serviceSet = HashSet<String>()
        if (!TextUtils.isEmpty(service1)) {
            val array1 = JSONObject(service1).getJSONArray("services")
            var i = 0
            while (i < array1.length()) {
                serviceSet.add(array1.getString(i))
                i++
            }
        }
        if (!TextUtils.isEmpty(service2)) {
            val array2 = JSONObject(service2).getJSONArray("services")
            var j = 0
            while (j < array2.length()) {
                serviceSet.add(array2.getString(j))
                j++
            }
        }
        // When neither input adds an entry, the result is an empty string, not an object with an
        // empty array.
        return if (serviceSet.isEmpty()) {
            ""
        } else {
            JSONObject().apply {
                val array = JSONArray()
                for (s in serviceSet) {
                    array.put(s)
                }
                put("services", array)
            }.toString()
        }
    }

    private fun updateAlarmState(state: Int, alarm: Alarm) {
        val alarmHostManager = AlarmHostManager.getInstance()
        // The host state changes only when this alarm is the one the host manager tracks as
        // current; other alarms are ignored.
        if (alarmHostManager.currentAlarmId == alarm.id) {
            alarmHostManager.setState(state)
        }
    }

    @JvmStatic
    fun checkPositive(parallelism: Int) {
        // Zero or negative values make require throw IllegalArgumentException with this message.
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // A null closeable is a no-op; only IOException from close is logged and swallowed, and
        // other exceptions propagate.
        closeable ?: return
        try {
            closeable.close()
        } catch (e: IOException) {
            Log.e("FileUtil", "FileUtil : IOException")
        }
    }

    private fun findAssetFolder(
        assets: AssetManager, lang: String, country: String,
    ): String {
        val postfixCountry = if (!TextUtils.isEmpty(country)) {
            "_" + country.lowercase(Locale.ENGLISH)
        } else {
            ""
        }

        // The opta and optb system properties, which default to empty, become suffixes of the
        // candidate folder names.
        val opta = SystemPropertiesEx.get(
            "msc.config.opta", ""
        )
        var optb = SystemPropertiesEx.get(
            "msc.config.optb", ""
        )
        val brandFolder = "optb${optb}-${SystemPropertiesEx.get("ro.product.brand", "")}"
        // The brand folder is tested before optb gets its "-optb" prefix below, so it uses the raw
        // property value.
        if (optb.contains("840") && assetFileExists(assets, brandFolder)) {
            return brandFolder
        } else {
            var optaPart = opta
            if ("" != optaPart) {
                optaPart = "-opta$opta"
            }
            if ("" != optb) {
                optb = "-optb$optb"
            }
            // For lang "en", country "GB", opta "1" and optb "2", the candidates are: first
            // "en_gb-opta1-optb2", second "en_gb-optb2", third "en_gb", fourth
            // "en_gb-opta999-optb2", fifth "en-opta999-optb2", sixth "en_gb-opta1".
            val firstCandidate = lang + postfixCountry + optaPart + optb
            val secondCandidate = lang + postfixCountry + optb
            val thirdCandidate = lang + postfixCountry
            val fourthCandidate = lang + postfixCountry + "-opta999" + optb
            val fifthCandidate = lang + "-opta999" + optb
            val sixthCandidate = lang + postfixCountry + optaPart
            // The candidates are tried in the order first, fourth, sixth, second, fifth, third,
            // then bare lang. Fourth and fifth are tried only when optb contains "156". The first
            // folder holding the terms file wins, and an empty string means none matched.
            val result = if (assetFileExists(assets, firstCandidate)) {
                firstCandidate
            } else if (optb.contains("156") && assetFileExists(assets, fourthCandidate)) {
                fourthCandidate
            }  else if (assetFileExists(assets, sixthCandidate)) {
                sixthCandidate
            } else if (assetFileExists(assets, secondCandidate)) {
                secondCandidate
            } else if (optb.contains("156") && assetFileExists(assets, fifthCandidate)) {
                fifthCandidate
            } else if (!thirdCandidate.equals(firstCandidate, ignoreCase = true) && assetFileExists(
                    assets, thirdCandidate
                )
            ) {
                thirdCandidate
            } else if (!lang.equals(
                    thirdCandidate, ignoreCase = true
                ) && assetFileExists(assets, lang)
            ) {
                lang
            } else {
                Logger2.info("FileUtil", "getAssetFolderName in other case")
                ""
            }

            return result
        }
    }

    @JvmStatic
    fun getTermsAssetPath(
        activity: MuslimDeclarationActivity,
    ): String {
        val fileName = "muslim_clock_terms_and_conditions.html"
        var assetFolder = ""
        if (TextUtils.isEmpty(fileName)) {
            return assetFolder
        }

        // Locale parts are lowercased with Locale.ENGLISH, so the search does not depend on the
        // default locale's case rules.
        val assets = activity.assets
        val langGiven = Locale.getDefault().language.lowercase(Locale.ENGLISH)
        var countryGiven = Locale.getDefault().country.lowercase(Locale.ENGLISH)
        // The search falls back in order: language plus country, language plus remapped country,
        // language alone, and finally "en" alone.
        assetFolder = findAssetFolder(assets, langGiven, countryGiven)
        if (TextUtils.isEmpty(assetFolder)) {
            // Only es, pt and zh have a remap. For example, zh with MO becomes HK, and es with any
            // country other than GQ or PH becomes US. Every other case keeps the country, so no
            // second search runs.
            val newCountry = when (langGiven) {
                "es" -> if ("GQ".equals(countryGiven,
                    ignoreCase = true
                ) || "PH".equals(countryGiven, ignoreCase = true)) {
                    "ES"
                } else {
                    "US"
                }

                "pt" -> if ("BR".equals(countryGiven,
                    ignoreCase = true
                )) {
                    Logger2.info("FileUtil", "getAssetPath in other case")
                    countryGiven
                } else {
                    "PT"
                }

                "zh" -> {
                    if ("SG".equals(countryGiven,
                        ignoreCase = true)) {
                        "CN"
                    } else if ("MO".equals(countryGiven, ignoreCase = true)) {
                        "HK"
                    } else {
                        Logger2.info("FileUtil", "getAssetPath in other case, language is zh")
                        countryGiven
                    }
                }

                else -> {
                    Logger2.info("FileUtil", "getAssetPath in other case")
                    countryGiven
                }
            }
            // The comparison ignores case because the remapped codes are uppercase while
            // countryGiven is lowercase; findAssetFolder lowercases the country again.
            if (!countryGiven.equals(newCountry, ignoreCase = true)) {
                countryGiven = newCountry
                assetFolder = findAssetFolder(assets, langGiven, countryGiven)
            }
        }
        // The language-only search is skipped when the country is empty, because then the earlier
        // call already searched without a country.
        if (TextUtils.isEmpty(assetFolder) && !TextUtils.isEmpty(countryGiven)) {
            assetFolder = findAssetFolder(assets, langGiven, "")
        }
        if (TextUtils.isEmpty(assetFolder)) {
            assetFolder = findAssetFolder(assets, "en", "")
        }
        return "html/$assetFolder/$fileName"

    }

    private fun assetFileExists(assetManager: AssetManager?, folder: String): Boolean {
        val fileName = "muslim_clock_terms_and_conditions.html"
        // A null manager or an empty folder counts as not found, so empty candidates from
        // findAssetFolder never match.
        if (assetManager == null || TextUtils.isEmpty(folder)) {
            return false
        }
        if (TextUtils.isEmpty(fileName)) {
            return false
        }
        val path = "html/$folder"
        try {
            // It looks for the terms file by exact name among the entries listed under
            // html/<folder>. An IOException from the listing is logged and treated as not found.
            val fileNames = assetManager.list(path)
            for (file in fileNames!!) {
                if (fileName == file) {
                    return true
                }
            }
        } catch (e: IOException) {
            Log.e("FileUtil", "isFileExist IOException")
        }
        return false
    }

    @JvmStatic
    fun sha256Pin(certificate: X509Certificate) : String {
        // It hashes the DER-encoded public key, not the whole certificate, with SHA-256 and gives
        // "sha256/" followed by the Base64 digest.
        return "sha256/" + certificate.publicKey.encoded.toByteString().sha256().base64()
    }

    private fun sendAlarmBroadcast(
        context: Context,
        state: Int,
        alarmID: Long
    ) {
        // The intent carries the alarm id and the state (1 for snooze, 0 for end, as used by
        // handleAlarmAction) and is given to ThreadPool wrapped in a ConnectionMessage instead of
        // being sent on the caller's thread.
        val intent = Intent()
        intent.action = "com.android.connection.action.handle_alarm"
        intent.putExtra("alarm_id", alarmID)
        intent.putExtra("alarm_state", state)
        ThreadPool.executeTask(ConnectionMessage(context, intent))
    }

    @JvmStatic
    fun handleAlarmAction(
        actionType: Int,
        context: Context?,
        alarm: Alarm?
    ) {
        // A null alarm or context does nothing; an actionType outside 0 to 3 also does nothing.
        if (alarm == null || context == null) {
            return
        }

        when (actionType) {
            0 -> { //alarm starts ring
                AlarmPreparer.prepare(alarm)
                val vibrate = alarm.isVibrate
                val alarmID = alarm.id.toLong()
                val alarmTime = alarm.time
                // Ringing starts as the opposite of the alarm's silent flag and may be turned off
                // by zen mode or zero alarm volume below.
                var ring = alarm.isSilent.not()

                val intent = Intent()
                intent.action = "com.android.connection.action.alarm_fire"
                intent.putExtra("alarm_time", alarmTime)
                intent.putExtra("alarm_id", alarmID)
                val currentMode = AlarmKlaxon.getCurrentZenMode(context)
                var tempVibrate: Boolean
                // zen mode 2: no interruptions
                tempVibrate = if (currentMode != 2) {
                    vibrate
                } else {
                    // In zen mode 2, vibration is always off. Ringing is kept only when the
                    // affected ringer streams equal exactly system, ring, notification and DTMF,
                    // which is 2+4+32+256=294 with the standard stream numbers; any other value
                    // turns ringing off.
                    if (Settings.System.getInt(
                            context.contentResolver,
                            "mode_ringer_streams_affected",
                            0
                        ) == ((1 shl AudioManager.STREAM_SYSTEM) or (1 shl AudioManager.STREAM_RING) or (1 shl AudioManager.STREAM_NOTIFICATION)
                                or (1 shl AudioManager.STREAM_DTMF))
                    ) {
                        Logger2.debug("connection", "alarm will ring in silent, set in alarm setting")
                    } else {
                        ring = false
                    }
                    false
                }
                var audioManager: AudioManager? = null
                audioManager = context.getSystemService(AudioManager::class.java)
                // Without an AudioManager, the fire intent is built but never handed to
                // ThreadPool.
                if (audioManager == null) {
                    Logger2.warn("WearUtils", "startActionAlarmFire -> audioManager is null")
                } else {
                    // Zero alarm volume turns ringing off, but the vibrate flag is kept.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
                        Logger2.debug("connection", "the volume of alarm is 0!")
                        ring = false
                    }
                    intent.putExtra("alarm_vibrate", tempVibrate)
                    intent.putExtra("alarm_ring", ring)
                    ThreadPool.executeTask(ConnectionMessage(context, intent))
                }

            }

            1 -> { // stop alarm
                val prefs = DeskUtils.getDefaultPreferences(context)
                val snoozeLimit = alarm.snoozeTimes
                // The snooze count is stored under the alarm id and defaults to 1. For example,
                // with snoozeTimes 3 and no stored value, 1 < 3, so the alarm snoozes; once the
                // stored count reaches 3, it ends.
                val snoozedCount = prefs.getInt(alarm.id.toString(), 1)
                Logger2.debug("connection", "snoozeNum =$snoozeLimit, hadSnooze =$snoozedCount")
                if (snoozedCount < snoozeLimit) {
                    // alarm starts snooze
                    updateAlarmState(2, alarm)
                    AlarmPreparer.prepare(alarm)
                    sendAlarmBroadcast(context, 1, alarm.id.toLong())
                } else {
                    // alarm ends
                    updateAlarmState(3, alarm)
                    AlarmPreparer.prepare(alarm)
                    sendAlarmBroadcast(context, 0, alarm.id.toLong())
                }

            }

            2 -> { //alarm ends
                updateAlarmState(3, alarm)
                AlarmPreparer.prepare(alarm)
                sendAlarmBroadcast(context, 0, alarm.id.toLong())
            }

            3 -> { //alarm starts snooze
                updateAlarmState(2, alarm)
                AlarmPreparer.prepare(alarm)
                sendAlarmBroadcast(context, 1, alarm.id.toLong())
            }
        }
    }

}
