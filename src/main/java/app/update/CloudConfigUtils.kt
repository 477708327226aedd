/*
 * Top-level helpers that keep a per-install UUID and a platform tag in two volatile cached
 * strings, load an mcc-keyed support table from an XML file and merge it with settings entries,
 * percent-encode and decode strings through okio Buffers, split query strings, and map primitive
 * KClasses to boxed Java classes. getInstallId checks its memory cache, then the value stored
 * through SpUtils, and only then creates a new one. mergeSupportConfig takes maps of the same
 * shape that loadCloudConfig returns.
 */
@file:JvmName("CloudConfigUtils")

package app.update

import alarm.StringPair
import alarmutil.AlarmUtils
import android.content.Context
import android.text.TextUtils
import android.util.Xml
import app.network2.SpUtils
import app.util3.Logger2
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import okhttp3.internal.parseHexDigit
import okio.Buffer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.UUID

/**
 * Memory cache for getInstallId; after the first call it holds the id that every later call
 * returns.
 */
@Volatile
private var installId: String? = null

/**
 * Synchronized so that two threads calling at once cannot each generate and save a different
 * random UUID.
 */
@Synchronized
fun getInstallId(context: Context): String? {
    if (!TextUtils.isEmpty(installId)) {
        return installId
    }
    installId = SpUtils.getUuid(context)
    if (!TextUtils.isEmpty(installId)) {
        return installId
    }
    // Reached only when neither the cache nor SpUtils holds an id; saving it lets later lookups
    // through SpUtils return the same value.
    installId = UUID.randomUUID().toString()
    SpUtils.saveUuid(context, installId)
    return installId
}

/**
 * Written only when getPlatformTag caches the whole version string; the extracted-part branch
 * returns without storing.
 */
@Volatile
private var platformTag: String? = null

/**
 * Returns substring(start, end) untouched when no code point needs escaping; otherwise copies the
 * clean prefix and rewrites the rest. Characters listed in safeChars are escaped, not kept, e.g.
 * "a b".urlEncode(safeChars = " ") gives "a%20b".
 */
fun String.urlEncode(
        start: Int = 0,
        end: Int = this.length,
        safeChars: String,
        formEncoding: Boolean = false,
        strictEscapes: Boolean = false,
        encodePlus: Boolean = false,
        allowNonAscii: Boolean = false
): String {
    var i = start
    while (i < end) {
        val c = codePointAt(i)
        // A code point needs escaping if it is a control character, DEL, non-ASCII without
        // allowNonAscii, in safeChars, a '%' that is not a tolerated escape, or a '+' with
        // encodePlus.
        if (c < 0x20 || c == 0x7f || (c >= 0x80 && !allowNonAscii) || safeChars.contains(c.toChar()) || (c == '%'.toInt() && (!formEncoding || strictEscapes && !isHexEscapeAt(i, end, this))) || (c == '+'.toInt() && encodePlus)) {
            val out = Buffer()
            out.writeUtf8(this, start, i)
            var utf8Buffer: Buffer? = null
            var j = i
            while (j < end) {
                val codePoint = codePointAt(j)
                // In form encoding, tab, LF, form feed and CR are dropped rather than escaped.
                if (formEncoding && (codePoint == '\t'.toInt() || codePoint == '\n'.toInt() || codePoint == 0x0C || codePoint == '\r'.toInt())) {
                    // Tabs and line breaks are dropped from already-encoded input
                } else if (codePoint == '+'.toInt() && encodePlus) {
                    // Form encoding keeps '+' literal; otherwise it becomes %2B.
                    out.writeUtf8(if (formEncoding) "+" else "%2B")
                } else if (codePoint >= 0x20 && codePoint != 0x7f && (codePoint < 0x80 || allowNonAscii) && !safeChars.contains(codePoint.toChar()) && (codePoint != '%'.toInt() || formEncoding && (!strictEscapes || isHexEscapeAt(j, end, this)))) {
                    out.writeUtf8CodePoint(codePoint)
                } else {
                    // The code point is written as UTF-8 and every byte emitted as uppercase %XX,
                    // so 'é' (bytes C3 A9) becomes "%C3%A9"; readByte drains the buffer, leaving
                    // it empty for the next code point.
                    if (utf8Buffer == null) {
                        utf8Buffer = Buffer()
                    }
                    utf8Buffer.writeUtf8CodePoint(codePoint)
                    while (!utf8Buffer.exhausted()) {
                        val b = utf8Buffer.readByte().toInt() and 0xff
                        out.writeByte('%'.toInt())
                        out.writeByte("0123456789ABCDEF"[b shr 4 and 0xf].toInt())
                        out.writeByte("0123456789ABCDEF"[b and 0xf].toInt())
                    }
                }
                // Steps two chars over a surrogate pair, one otherwise.
                j += Character.charCount(codePoint)
            }
            return out.readUtf8()
        }
        i += Character.charCount(c)
    }
    return substring(start, end)
}

/**
 * True only when pos begins '%' plus two hex digits that fit before limit, e.g. "%2F" yes, "%G1"
 * or a trailing "%2" no.
 */
private fun isHexEscapeAt(pos: Int, limit: Int, input: String): Boolean {
    return pos + 2 < limit && input[pos] == '%' && input[pos + 1].parseHexDigit() != -1 && input[pos + 2].parseHexDigit() != -1
}

/**
 * Returns null when settings is empty and the settings map itself when the cloud map is empty;
 * otherwise mutates and returns cloudConfig. Cloud entries win on a shared key: settings {460:A,
 * 310:B} with cloud {460:C} gives {460:C, 310:B}.
 */
fun mergeSupportConfig(settingsConfig: HashMap<String?, StringPair?>, cloudConfig: HashMap<String?, StringPair?>): Map<String?, StringPair?>? {
    if (settingsConfig.isEmpty()) {
        Logger2.debug("CldCfgUpdUtils", "getSupportConfig settingsConfig isEmpty")
        return null
    }
    if (cloudConfig.isEmpty()) {
        Logger2.debug("CldCfgUpdUtils", "getSupportConfig cloudConfig isEmpty")
        return settingsConfig
    }
    for ((key, value) in settingsConfig) {
        if (cloudConfig.containsKey(key)) {
            continue
        }
        // value!! throws if a settings entry being copied has a null value.
        Logger2.info("CldCfgUpdUtils", "getSupportConfig mcc : " + key + ", country : " + value!!.first + ", method：" + value.second)
        cloudConfig[key] = value
    }
    return cloudConfig
}

/**
 * For a version such as "x_y_z" it returns the second piece "y"; without '_' or with only one
 * non-empty leading piece, it caches and returns the whole version.
 */
fun getPlatformTag(): String? {
    if (!TextUtils.isEmpty(platformTag)) {
        return platformTag
    }
    val version = SystemPropertyUtils.getMagicVersion()
    if (version == null || !version.contains("_")) {
        platformTag = version
    } else {
        // dropLastWhile removes trailing empty pieces, so "abc_" yields ["abc"] and falls to the
        // whole-version branch.
        val parts = version.split("_").dropLastWhile { it.isEmpty() }
        if (parts.isNotEmpty() && parts.size > 1) {
            return parts[1]
        } else {
            platformTag = version
        }
    }
    return version
}

/**
 * Yields an empty map when the directory or file is missing; on a parse or IO error it keeps
 * whatever entries were read before the failure.
 */
fun loadCloudConfig(): HashMap<String?, StringPair?> {
    val supportConfig = HashMap<String?, StringPair?>()
    if (TextUtils.isEmpty("/data/cota/para/muslimclock/")) {
        Logger2.warn("CldCfgUpdUtils", "muslimParamCloudPath is error")
        return supportConfig
    }
    val configFile = File("/data/cota/para/muslimclock/")
    if (!configFile.exists()) {
        Logger2.warn("CldCfgUpdUtils", "cloud config file isn't exist.")
        return supportConfig
    }
    val configXml = File(configFile, "muslim_support_config.xml")
    if (!configXml.exists()) {
        Logger2.warn("CldCfgUpdUtils", "config xml isn't exit")
        return supportConfig
    }
    var inputStream: FileInputStream? = null
    var parser: XmlPullParser? = null
    try {
        parser = XmlPullParserFactory.newInstance().newPullParser()
        inputStream = FileInputStream(configXml)
        parser.setInput(inputStream, "UTF-8")
        var type = parser.eventType
        while (type != XmlPullParser.END_DOCUMENT) {
            when (type) {
                XmlPullParser.START_TAG -> {
                    if ("config" == parser.name) {
                        val attributeSet = Xml.asAttributeSet(parser)
                        val mcc = attributeSet.getAttributeValue(null, "mcc")
                        // The first <config> with a given non-empty mcc wins and later duplicates
                        // are skipped; advancing the parser before continue keeps the loop from
                        // spinning on the same event. An empty or missing mcc is not checked, so
                        // such entries overwrite each other.
                        if (!TextUtils.isEmpty(mcc) && supportConfig.containsKey(mcc)) {
                            type = parser.next()
                            continue
                        }
                        val country = attributeSet.getAttributeValue(null, "country")
                        val method = attributeSet.getAttributeValue(null, "method")
                        val pair = StringPair()
                        pair.first = country
                        pair.second = method
                        Logger2.info("CldCfgUpdUtils", "parseCloudConfig mcc : $mcc, country : ${pair.first}, method：${pair.second}")
                        supportConfig[mcc] = pair
                    }
                }
                else -> {
                }
            }
            type = parser.next()
        }
    } catch (e: XmlPullParserException) {
        Logger2.warn("CldCfgUpdUtils", "parseCloudConfigNew XmlPullParserException")
    } catch (e: IOException) {
        Logger2.warn("CldCfgUpdUtils", "parseCloudConfigNew IOException")
    } finally {
        // Runs on success and failure alike: detaches the parser's input, then closes the stream
        // quietly.
        if (parser != null) {
            try {
                parser.setInput(null)
            } catch (e: XmlPullParserException) {
                Logger2.warn("CldCfgUpdUtils", "Loading Config failed because exception in Xml Pull Parser")
            }
        }
        AlarmUtils.closeQuietly(inputStream)
    }
    return supportConfig
}

/**
 * Non-primitive classes come back unchanged; a primitive maps to its boxed type, e.g. Int::class
 * to java.lang.Integer and void to java.lang.Void.
 */
fun <T : Any> KClass<T>.toWrapperClass(): Class<T> {
    @Suppress("UNCHECKED_CAST")
    val jClass = (this as ClassBasedDeclarationContainer).jClass as Class<T>
    if (!jClass.isPrimitive) {
        return jClass
    }
    @Suppress("UNCHECKED_CAST")
    val result: Class<T> = when (jClass.name) {
        "boolean" -> Boolean::class.javaObjectType as Class<T>
        "byte" -> Byte::class.javaObjectType as Class<T>
        "char" -> Char::class.javaObjectType as Class<T>
        "short" -> Short::class.javaObjectType as Class<T>
        "int" -> Int::class.javaObjectType as Class<T>
        "long" -> Long::class.javaObjectType as Class<T>
        "float" -> Float::class.javaObjectType as Class<T>
        "double" -> Double::class.javaObjectType as Class<T>
        "void" -> Void::class.java as Class<T>
        else -> jClass
    }
    return result
}

/**
 * Percent triplets are written as raw bytes and decoded only at readUtf8, so "%C3%A9" rejoins into
 * 'é'. A '%' without two following hex digits is copied literally; with plusIsSpace, "a%20b+c"
 * becomes "a b c".
 */
fun String.urlDecode(start: Int = 0, end: Int = this.length, plusIsSpace: Boolean = false): String {
    for (i in start until end) {
        val c = this[i]
        if (c == '%' || (c == '+' && plusIsSpace)) {
            // Slow path: the character at i requires decoding!
            val out = Buffer()
            out.writeUtf8(this, start, i)
            var j = i
            while (j < end) {
                val codePoint = codePointAt(j)
                if (codePoint == '%'.toInt() && j + 2 < end) {
                    val d1 = this[j + 1].parseHexDigit()
                    val d2 = this[j + 2].parseHexDigit()
                    if (d1 != -1 && d2 != -1) {
                        out.writeByte((d1 shl 4) + d2)
                        // Skips the '%' and both hex digits.
                        j += 2 + Character.charCount(codePoint)
                        continue
                    }
                } else if (codePoint == '+'.toInt() && plusIsSpace) {
                    out.writeByte(' '.toInt())
                    j++
                    continue
                }
                out.writeUtf8CodePoint(codePoint)
                j += Character.charCount(codePoint)
            }
            return out.readUtf8()
        }
    }
    // Fast path: no characters in [start..end) required decoding.
    return substring(start, end)
}

/**
 * Builds a flat list alternating names and values, with null for a name that has no '='.
 * "a=1&b&c=" gives [a, 1, b, null, c, ""]; because the loop runs while pos <= length, an empty
 * string gives ["", null] and a trailing '&' adds another ["", null].
 */
fun String.parseQuery(): ArrayList<String?> {
    val namesAndValues = ArrayList<String?>()
    var pos = 0
    while (pos <= length) {
        var ampersandOffset = indexOf('&', pos)
        if (ampersandOffset == -1) ampersandOffset = length
        val equalsOffset = indexOf('=', pos)
        // An '=' past the next '&' belongs to a later pair, so the current name gets no value.
        if (equalsOffset == -1 || equalsOffset > ampersandOffset) {
            namesAndValues.add(this.substring(pos, ampersandOffset))
            namesAndValues.add(null) // No value for this name.
        } else {
            namesAndValues.add(this.substring(pos, equalsOffset))
            namesAndValues.add(this.substring(equalsOffset + 1, ampersandOffset))
        }
        pos = ampersandOffset + 1
    }
    return namesAndValues
}
