/*
 * Turns alarm times into user-facing text and keeps a single shared toast, plus small helpers for
 * Result values, HTTP methods and task logging. formatDateLabel hands alarms less than a week away
 * to formatCountdown and otherwise builds a date, weekday and time string; showCountdownToast
 * passes formatCountdown output to showToastMessage. The toast methods share currentToast: each
 * show cancels the previous toast so only the latest stays visible.
 */
package alarmclock.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.widget.Toast
import com.android.deskclock.DeskClockApplication
import com.hihonor.deskclock.R
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date, countdown and toast helpers.
 */
object ClockUtils {

    @Suppress("MagicNumber")
    @JvmStatic
    fun formatCountdown(application: DeskClockApplication?, nextTime: Long): String {
        if(application == null) return ""
        // 将剩余时间拆分为天、小时、分钟
        var time = nextTime - System.currentTimeMillis()
        var hour = time / (1000 * 60 * 60)
        var minutes = time / (1000 * 60) % 60
        var days = hour / 24
        hour %= 24
        val resources = application.resources
        val dayString = if(days == 0L) "" else {
            resources.getQuantityString(R.plurals.days, days.toInt(), days.toInt())
        }
        val minuteString = if(minutes == 0L) "" else {
            resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes.toInt())
        }
        val hourString = if(hour == 0L) "" else {
            resources.getQuantityString(R.plurals.hours, hour.toInt(), hour.toInt())
        }
        // A bitmask with days = 1, hours = 2 and minutes = 4 selects the template, so 1 day 2 h 5
        // min gives 7 and 3 h alone gives 2. The array needs eight entries; index 0 covers under a
        // minute or a past time, since all parts are then zero or negative.
        val formatIndex = (if(hour > 0) 2 else 0) or
                (if(days > 0) 1 else 0) or
                (if(minutes > 0) 4 else 0)
        val toasts = resources.getStringArray(R.array.alarmclock_set_toast)
        if(formatIndex == 0) {
            return String.format(Locale.ROOT, toasts[formatIndex], 1)
        }
        var text = String.format(Locale.ROOT,
                toasts[formatIndex], dayString, hourString, minuteString)
        // For Hebrew, the U+202A left-to-right embedding characters are stripped from the
        // formatted text.
        if (Locale.getDefault().language == "iw") {
            text = text.replace("\u202a", "")
        }
        return text
    }

    @Suppress("MagicNumber")
    @JvmStatic
    fun formatNanos(nanos: Long): String {
        val result = when {
            nanos <= -999500000 -> "${(nanos - 500000000) / 1000000000} s "
            nanos <= -999500 -> "${(nanos - 500000) / 1000000} ms"
            nanos <= 0 -> "${(nanos - 500) / 1000} \u00b5s"
            nanos < 999500 -> "${(nanos + 500) / 1000} \u00b5s"
            nanos < 999500000 -> "${(nanos + 500000) / 1000000} ms"
            else -> "${(nanos + 500000000) / 1000000000} s "
        }
        return String.format("%6s", result)
    }

    @JvmStatic
    fun formatDateLabel(application: DeskClockApplication?, nextTime: Long): String {
        if(application == null) return ""

        val locale = Locale.getDefault()
        val currentTimeMillis = System.currentTimeMillis()
        // Counts whole 24-hour periods, truncated, so an alarm 6 days 23 hours away gives 6 and
        // still uses the countdown text.
        val daysDiff = (nextTime - currentTimeMillis) / (1000 * 60 * 60) / 24
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = nextTime
        val year = calendar[Calendar.YEAR]
        // Calendar numbers Sunday as 1 through Saturday as 7; this shifts Monday to 1 and Sunday
        // to 7, so Sunday becomes 7 and reads index 6 of the weekday array.
        var dayOfWeek = calendar[Calendar.DAY_OF_WEEK] - 1 //周日为7
        if(dayOfWeek == 0) {
            dayOfWeek = 7
        }
        val weekString =
                application.resources.getStringArray(R.array.alarm_set_select_mult_dialog_items)[
                        dayOfWeek - 1]
        val timeString = application.resources.getStringArray(R.array.alarmclock_special_set_toast)
        val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm", locale)
        val hourString = sdf.format(calendar.time)
        val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val isSameYear: Boolean = (year == currentYear)
        return if(daysDiff < 7) {
            formatCountdown(application, nextTime)
        } else {
            var date =
                    if(isSameYear) { //同一年，不显示年，显示 日 月 形式
                        DateUtils.formatDateTime(
                                application,
                                nextTime,
                                DateUtils.FORMAT_NO_YEAR,
                        )
                    } else { //不同年，显示年 日 月
                        DateUtils.formatDateTime(application, nextTime, DateUtils.FORMAT_SHOW_DATE)
                    }
            // Uppercases the first character when it is a word character, using English casing
            // rules; the emptiness check keeps substring from throwing.
            if(!TextUtils.isEmpty(date) && date.length > 0) {
                date = date.replaceFirst(
                        "^(\\w)".toRegex(),
                        date.substring(0, 1).uppercase(Locale.ENGLISH),
                )
            }

            // The template receives the date, the weekday name and the HH:mm time, in that order.
            String.format(locale, timeString[0], date, weekString, hourString)
        }
    }

    @JvmStatic
    fun isNonReadMethod(method: String): Boolean = !method.equals("GET") && !method.equals("HEAD")

    private var currentToast: Toast? = null

    @JvmStatic
    fun resetToast() {
        // Drops the reference without cancelling, unlike cancelToast, so a visible toast stays on
        // screen.
        if(currentToast != null) {
            currentToast = null
        }
    }

    @JvmStatic
    fun showToastResource(context: Context?, resId: Int, duration: Int): Unit = synchronized(
        this
    ) {
        // Synchronized on the object, so concurrent callers cannot both cancel the same toast and
        // then overwrite each other's new one.
        if(null != currentToast) {
            currentToast!!.cancel()
        }
        currentToast = Toast.makeText(context, resId, duration)
        currentToast!!.show()
    }

    @JvmStatic
    fun showToastMessage(wrapper: ContextWrapper?, message: String?, duration: Int): Unit = synchronized(
        this
    ) {
        if(null != currentToast) {
            currentToast!!.cancel()
        }
        currentToast = Toast.makeText(wrapper, message, duration)
        currentToast!!.show()
    }

    /** Display the countdown string in Toast. */
    @JvmStatic
    fun showCountdownToast(application: DeskClockApplication?, nextTime: Long) {
        val timeTxt = formatCountdown(application, nextTime)
        // Shows the toast only on the main thread; from any other thread the text is computed and
        // then discarded.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            showToastMessage(application, timeTxt, Toast.LENGTH_LONG)
        }
    }

    @JvmStatic
    fun getRelativeDayLabel(timeMillis: Long): String {
        val date = Date(timeMillis)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val nowDate = dateFormat.format(Date(System.currentTimeMillis()))
        val date_now = dateFormat.format(date)
        var label = ""

        try {
            val now = dateFormat.parse(nowDate)
            val alarmDate = dateFormat.parse(date_now)
            // Both dates are parsed back from day-only strings, so they fall at midnight; rounding
            // absorbs 23- or 25-hour days around clock changes. Only 0 and 1 produce a label, and
            // a parse failure also leaves the empty string.
            val days = Math.round((alarmDate.time - now.time) / 86400000.0).toInt()
            if(days == 0) {
                label = DeskClockApplication.getInstance()
                        .getString(R.string.today)
            } else if(days == 1) {
                label = DeskClockApplication.getInstance()
                        .getString(R.string.tomorrow)
            }
        } catch(e: ParseException) {
        } catch(e: NullPointerException) {
        }

        return label
    }

    @JvmStatic
    fun rethrowIfFailure(result: Any?) {
        // Rethrows the throwable held by a failed Result. Any other value, including null, passes
        // through.
        if(result is Result<*>) {
            result.getOrThrow()
        }
    }

    @JvmStatic
    fun wrapFailure(exception: Throwable): Any = Result.failure<Any>(exception)

    @JvmStatic
    fun cancelToast() {
        // Cancels the visible toast before dropping the reference, unlike resetToast.
        if(currentToast != null) {
            currentToast!!.cancel()
        }
        currentToast = null
    }

    @JvmStatic
    fun logMessage(entry: Task, source: TaskQueue, tag: String) {
        // The tag is padded to 22 columns so messages line up. TaskQueue.toString() is its name.
        TaskRunner.logger.fine(source.toString() + " " + String.format("%-22s", tag) + ": " + entry.name)
    }
}
