package com.talnenia.connect.model.dashboard

/**
 * dailyDoseType 1, 2 or 3 names the part of the daily dose answered.
 */
data class ResponseItem(
	val dailyDoseType: Int? = null
)
