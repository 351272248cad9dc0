/*
 * Formats timestamps in milliseconds as text for the UI and answers calendar-day questions (same
 * day, today, yesterday). Shared SimpleDateFormat patterns with Locale.US give English month names
 * whatever the device language; all other methods build on these and on Android's DateUtils.
 */
package com.elvibex.utils

import android.text.format.DateUtils
import com.elvibex.App
import com.prilaria.viewer.doc.pdf.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtil {
    val fullFormattedTime: SimpleDateFormat = SimpleDateFormat("h:mm a, d MMM", Locale.US)
    val fullFormattedDateTime: SimpleDateFormat = SimpleDateFormat("h:mm a, d MMM yyyy", Locale.US)
    val onlyTime: SimpleDateFormat = SimpleDateFormat("h:mm a", Locale.US)
    val fullFormattedTime24h: SimpleDateFormat = SimpleDateFormat("HH:mm, d MMM yyyy", Locale.US)
    val onlyTime24h: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.US)
    val onlyDate: SimpleDateFormat = SimpleDateFormat("d MMM yyyy", Locale.US)
    val currentFullFormatDateTime: String
        get() {
            return getFullFormattedDateTime(System.currentTimeMillis())
        }

    fun getFullFormattedDateTime(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        return fullFormattedDateTime.format(date)
    }

    fun getFullFormattedTime(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        return fullFormattedTime.format(date)
    }

    fun getFormattedTodayTime(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        return if (isToday(date)) {
            // Today's times show only the 24-hour clock plus the localized word for today; other
            // days also show day, month and year.
            onlyTime24h.format(date) + " " + App.getContext().getString(R.string.text_today)
        } else fullFormattedTime24h.format(date)
    }

    fun getFormattedTimeChatLog(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        return onlyTime24h.format(date)
    }

    fun getFormattedHistoryTime(timeInMillis: Long): String {
        return getRelativeTime(timeInMillis)
    }

    fun isSameDay(then: Long, now: Long): Boolean {
        val thenDate = GregorianCalendar()
        thenDate.timeInMillis = then
        val nowDate = GregorianCalendar()
        nowDate.timeInMillis = now
        // Compares year, month and day of month in the device's default time zone, so times of day
        // are ignored.
        return thenDate[Calendar.YEAR] == nowDate[Calendar.YEAR] && thenDate[Calendar.MONTH] == nowDate[Calendar.MONTH]
                && thenDate[Calendar.DAY_OF_MONTH] == nowDate[Calendar.DAY_OF_MONTH]
    }

    fun isYesterday(d: Date): Boolean {
        // Moving the date one day forward and asking whether that lands today is the same as
        // asking whether it was yesterday.
        return DateUtils.isToday(d.time + DateUtils.DAY_IN_MILLIS)
    }

    fun isToday(d: Date): Boolean {
        return DateUtils.isToday(d.time)
    }

    fun getRelativeTime(startTimeInMillis: Long): String {
        // older than a week: plain date, otherwise a relative span
        return if (System.currentTimeMillis() - startTimeInMillis > DateUtils.WEEK_IN_MILLIS) {
            onlyDate.format(Date(startTimeInMillis))
        } else {
            // A minimum resolution of 0 allows spans as small as seconds.
            DateUtils.getRelativeTimeSpanString(startTimeInMillis, System.currentTimeMillis(), 0L).toString()
        }
    }
}
