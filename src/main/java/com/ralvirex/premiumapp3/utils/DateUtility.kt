package com.ralvirex.premiumapp3.utils

import android.text.format.DateFormat
import com.ralvirex.premiumapp3.ApplicationInstance
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Server dates come as ISO-8601 ("2024-06-05T14:30:00", optionally with fractions of a second and
 * "Z" or an offset) or in the WCF form "/Date(1717597800000+0000)/". Dates sent to the server use
 * webFormat.
 */
object DateUtility {

    internal const val WEB_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    private val wcfDate = Regex("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$")

    private val isoDate = Regex("^(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2})(:\\d{2})?(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})?$")

    /**
     * A date without a zone is read as device local time. Null for null or unreadable text.
     */
    fun parseServerDate(date: String?): Calendar? = parse(date, TimeZone.getDefault())

    /**
     * A date without a zone is read as UTC, and the calendar is in UTC.
     */
    fun parseServerDateWithUTCTimeZone(date: String?): Calendar? = parse(date, TimeZone.getTimeZone("UTC"))

    private fun parse(date: String?, defaultZone: TimeZone): Calendar? {
        val text = date?.trim() ?: return null
        wcfDate.matchEntire(text)?.let {
            return Calendar.getInstance(defaultZone).apply { timeInMillis = it.groupValues[1].toLong() }
        }
        val match = isoDate.matchEntire(text) ?: return null
        val (dateTime, seconds, _, zone) = match.destructured
        val timeZone = when {
            zone.isEmpty() -> defaultZone
            zone == "Z" -> TimeZone.getTimeZone("UTC")
            else -> TimeZone.getTimeZone("GMT$zone")
        }
        val format = SimpleDateFormat(WEB_FORMAT, Locale.US).apply {
            this.timeZone = timeZone
            isLenient = false
        }
        val parsed = try {
            format.parse(dateTime + seconds.ifEmpty { ":00" })
        } catch (e: Exception) {
            null
        } ?: return null
        return Calendar.getInstance(defaultZone).apply { time = parsed }
    }

    /**
     * Whole days from `to` until `from`; negative when `from` is earlier.
     */
    fun getDaysBetween(from: Calendar, to: Calendar): Long =
        TimeUnit.MILLISECONDS.toDays(from.timeInMillis - to.timeInMillis)

    /**
     * The four-digit year in the current century of a two-digit year, e.g. "26" gives 2026.
     */
    fun getYear(twoDigitYear: String): Int =
        Calendar.getInstance().get(Calendar.YEAR) / 100 * 100 + twoDigitYear.toInt()

    internal fun format(calendar: Calendar, pattern: String, timeZone: TimeZone?): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply {
            this.timeZone = timeZone ?: calendar.timeZone
        }.format(calendar.time)
}

/**
 * Pickup times at least this far ahead are pre-bookings; anything sooner is ASAP.
 */
private const val ASAP_MINUTES = 15

/**
 * For example "Wed 5 Jun", or "5 Jun" without the day of the week. Without a time zone the
 * calendar's own zone is used.
 */
fun Calendar.bookingDateFormat(timeZone: TimeZone? = null, includeDayOfWeek: Boolean = true): String =
    DateUtility.format(this, if (includeDayOfWeek) "EEE d MMM" else "d MMM", timeZone)

@JvmName("bookingDateFormatOf")
fun bookingDateFormat(calendar: Calendar, timeZone: TimeZone?): String = calendar.bookingDateFormat(timeZone)

/**
 * "14:30", or "2:30 PM" when the device uses the 12-hour clock.
 */
fun Calendar.bookingTimeFormat(timeZone: TimeZone? = null): String =
    DateUtility.format(this, if (DateFormat.is24HourFormat(ApplicationInstance.context)) "HH:mm" else "h:mm a", timeZone)

@JvmName("bookingTimeFormatOf")
fun bookingTimeFormat(calendar: Calendar, timeZone: TimeZone?): String = calendar.bookingTimeFormat(timeZone)

/**
 * For example "Wed 5 Jun 2024". Two calendars give the same text only on the same day.
 */
fun dateFormat(calendar: Calendar, timeZone: TimeZone?): String = DateUtility.format(calendar, "EEE d MMM yyyy", timeZone)

fun timeFormat(calendar: Calendar, timeZone: TimeZone?): String = calendar.bookingTimeFormat(timeZone)

/**
 * The local time of the calendar in its own zone, e.g. "2024-06-05T14:30:00".
 */
fun Calendar.webFormat(): String =
    SimpleDateFormat(DateUtility.WEB_FORMAT, Locale.US).apply { timeZone = this@webFormat.timeZone }.format(time)

/**
 * No date, or one less than ASAP_MINUTES from now, counts as ASAP.
 */
val Calendar?.isAsap: Boolean
    get() = this == null || before(Calendar.getInstance().apply { add(Calendar.MINUTE, ASAP_MINUTES) })

@JvmName("isAsapDate")
fun isAsap(calendar: Calendar?): Boolean = calendar.isAsap

/**
 * Whether the calendar falls on today's date in its own time zone.
 */
fun Calendar.isToday(): Boolean {
    val now = Calendar.getInstance(timeZone)
    return get(Calendar.YEAR) == now.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

/**
 * The same instant in the given zone (the device zone when null).
 */
fun Calendar?.toCalendar(timeZone: TimeZone?): Calendar? =
    this?.let { Calendar.getInstance(timeZone ?: TimeZone.getDefault()).apply { timeInMillis = it.timeInMillis } }
