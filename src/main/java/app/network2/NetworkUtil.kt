/*
 * Builds a TLS socket factory from a bundled keystore asset, keeps a selected tab index both in
 * memory and in SharedPreferences, and turns host strings into a canonical form. canonicalizeHost
 * sends any input containing a colon through parseIpv6, which fills a 16-byte array, and then
 * writes those bytes back as compressed hex text. Other input goes through IDN conversion and a
 * character check. The in-memory tab set by setCurrentTab and the stored tab written by
 * saveCurrentTab are separate values, and neither function updates the other.
 */
@file:JvmName("NetworkUtil")

package app.network2

import android.content.Context
import android.content.SharedPreferences
import app.util3.Logger2
import com.hihonor.framework.common.SecureSSLSocketFactory
import com.hihonor.framework.common.SecureX509TrustManager
import com.hihonor.framework.network.grs.GrsApp
import okhttp3.internal.parseHexDigit
import okio.Buffer
import java.io.IOException
import java.net.IDN
import java.net.InetAddress
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Locale

/**
 * The asset name is the brand path from GrsApp with "grs_sp.bks" appended. Any I/O or key setup
 * failure is rethrown as AssertionError, so callers get either a built factory or an error, not a
 * null.
 */
fun createSslSocketFactory(application: Context): SecureSSLSocketFactory {
    return try {
        val inputStream = application.assets.open(
            GrsApp.getInstance().getBrand("/") + "grs_sp.bks"
        )
        SecureSSLSocketFactory(SecureX509TrustManager(inputStream, ""))
    } catch (e: IOException) {
        throw AssertionError(e)
    } catch (e: NoSuchAlgorithmException) {
        throw AssertionError(e)
    } catch (e: KeyManagementException) {
        throw AssertionError(e)
    }
}

/**
 * Parses the characters in [pos, limit) of host as an IPv6 literal and returns null on any
 * malformed input. b is the next byte to write, compress is the byte index just after a "::", and
 * groupOffset holds where the latest hex group started.
 */
private fun parseIpv6(pos: Int, limit: Int, host: String): InetAddress? {
    var pos = pos
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1
    while (pos < limit) {
        if (b == address.size) {
            return null
        }
        // Only one "::" is allowed. For "::1", compress is 2, and the final group is shifted to
        // bytes 14-15 by the step after the loop.
        if (pos + 2 <= limit && host.startsWith("::", pos)) {
            if (compress != -1) {
                return null
            }
            b += 2
            pos += 2
            compress = b
            if (pos == limit) {
                break
            }
        } else if (b != 0) {
            if (host.startsWith(":", pos)) {
                pos++
            } else if (host.startsWith(".", pos)) {
                // Trailing dotted IPv4 part: it replaces the last hex group.
                val end = b - 2
                // Octets are written starting at the byte where the last hex group went, and
                // decimal parsing restarts at that group's first character.
                var `val` = end
                while (groupOffset < limit) {
                    if (`val` == address.size) {
                        return null
                    }
                    if (`val` != end) {
                        if (host[groupOffset] != '.') {
                            return null
                        }
                        groupOffset++
                    }
                    pos = groupOffset
                    var value = 0
                    while (groupOffset < limit) {
                        val c = host[groupOffset]
                        if (c < '0' || c > '9') {
                            break
                        }
                        // A zero followed by more digits, such as "01", is rejected.
                        if (value == 0 && groupOffset != pos) {
                            return null
                        }
                        value = value * 10 + (c.code - '0'.code)
                        if (value > 255) {
                            return null
                        }
                        groupOffset++
                    }
                    if (groupOffset - pos == 0) {
                        return null
                    }
                    address[`val`] = value.toByte()
                    `val`++
                }
                // Exactly four octets must have been read, filling bytes b-2 through b+1.
                if (`val` != b + 2) {
                    return null
                }
                b += 2
                break
            } else {
                return null
            }
        }
        // Reads hex digits up to the first non-hex character; an empty group or one longer than
        // four digits, such as "12345", fails.
        groupOffset = pos
        var group = 0
        while (pos < limit) {
            val hexDigit: Int = host[pos].parseHexDigit()
            if (hexDigit == -1) {
                break
            }
            group = (group shl 4) + hexDigit
            pos++
        }
        val groupLength = pos - groupOffset
        if (groupLength == 0 || groupLength > 4) {
            return null
        }
        // Stored big-endian, so "db8" gives bytes 0x0d and 0xb8.
        address[b++] = (group ushr 8 and 0xff).toByte()
        address[b++] = (group and 0xff).toByte()
    }
    // Fewer than 16 bytes is valid only with "::". The bytes after compress move to the end, and
    // the gap left behind is zero-filled.
    if (b != address.size) {
        if (compress == -1) {
            return null
        }
        System.arraycopy(
            address,
            compress,
            address,
            address.size - (b - compress),
            b - compress
        )
        Arrays.fill(address, compress, compress + (address.size - b), 0.toByte())
    }
    return InetAddress.getByAddress(address)
}

/**
 * Starts at 0; only setCurrentTab changes it.
 */
private var currentTab: Int =0

fun getCurrentTab(): Int {
    return currentTab
}

/**
 * A null preferences object is logged and ignored. Values outside 0..3 are stored as 0, so 5
 * becomes 0. apply() commits the write asynchronously.
 */
fun saveCurrentTab(mP: SharedPreferences?, currentTab: Int) {
    if (mP == null) {
        Logger2.e("Config", "getCurTabInfo -> preference is null")
        return
    }
    val editor: SharedPreferences.Editor = mP!!.edit()
    val newCurrentTab: Int = if (currentTab < 0 || currentTab > 3) 0 else currentTab
    Logger2.d(
        "Config",
        "getCurTabInfo : curTab = $currentTab, newTab = $newCurrentTab"
    )
    editor.putInt("currentTab", newCurrentTab)
    editor.apply()
}

fun setCurrentTab(tab: Int) {
    currentTab = tab
}

/**
 * Returns the stored value without range clamping. It returns 0 when nothing was saved or the
 * preferences object is null.
 */
fun readCurrentTab(mP: SharedPreferences?): Int {
    if (mP == null) {
        Logger2.e("Config", "getCurTabInfo -> preference is null")
        return 0
    }
    val index: Int = mP!!.getInt("currentTab", 0)
    Logger2.d("Config", "getCurTabInfo : index = $index")
    return index
}

/**
 * Returns null for input that is neither a valid IPv6 literal nor an acceptable hostname.
 */
fun String.canonicalizeHost(): String? {
    val host = this
// If the input contains a :, it’s an IPv6 address.
    if (host.contains(":")) {
        // If the input is encased in square braces "[...]", drop 'em.
        val inetAddress =
            (if (host.startsWith("[") && host.endsWith("]")) parseIpv6(1, host.length - 1, host) else parseIpv6(
                0,
                host.length,
                host
            ))
                ?: return null
        val address = inetAddress.address
        if (address.size == 16) {
            // Write as IPv6 text, collapsing the longest run of at least two zero groups into "::".
            var longestRunOffset = -1
            var longestRunLength = 0
            var i = 0
            while (i < address.size) {
                val runStart = i
                while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
                    i += 2
                }
                val runLength = i - runStart
                // Runs shorter than four bytes (a single zero group) stay as "0". For
                // 2001:db8:0:0:0:0:0:1, the run starts at byte 4 with length 10, which gives
                // "2001:db8::1".
                if (runLength > longestRunLength && runLength >= 4) {
                    longestRunOffset = runStart
                    longestRunLength = runLength
                }
                i += 2
            }
            val result = Buffer()
            i = 0
            while (i < address.size) {
                if (i == longestRunOffset) {
                    result.writeByte(':'.code)
                    i += longestRunLength
                    // When the run reaches the end, a second colon is needed, as in "1::".
                    if (i == 16) {
                        result.writeByte(':'.code)
                    }
                } else {
                    if (i > 0) {
                        result.writeByte(':'.code)
                    }
                    val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                    // Writes lowercase hex without leading zeros.
                    result.writeHexadecimalUnsignedLong(group.toLong())
                    i += 2
                }
            }
            return result.readUtf8()
        }
        // Anything other than an IPv6 or IPv4 address is unexpected here.
        if (address.size != 4) {
            throw AssertionError("Invalid IPv6 address: '$host'")
        }
        return inetAddress.hostAddress
    } else {
        return try {
            // The canonized hostname is lower case.
            val canonicalHost = IDN.toASCII(host).lowercase(Locale.US)
            if (canonicalHost.length == 0) {
                return null
            }
            for (i in 0 until canonicalHost.length) {
                // Canonized hostnames should exclude forbidden codepoints.
                val c = canonicalHost[i]
                // Control characters, non-ASCII characters and the listed delimiter characters all
                // make the host invalid.
                if (c.code <= 0x1f || c.code >= 0x7f || " #%/:?@[\\]".indexOf(
                        c,
                        0,
                        false
                    ) != -1
                ) {
                    return null
                }
            }
            canonicalHost
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
