package com.talnenia.connect.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtility {
    /**
     * The device's current local time, yyyy-MM-dd HH:mm:ss; its first ten characters are the day.
     */
    val currentDeviceTime: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /**
     * Reads UTC text as AdminEventsActivity.getUtcDate writes it and gives that moment in local
     * date and time.
     */
    fun getLocalFromUTC(utc: String): String {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        parser.timeZone = TimeZone.getTimeZone("UTC")
        return SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(parser.parse(utc)!!)
    }
}
