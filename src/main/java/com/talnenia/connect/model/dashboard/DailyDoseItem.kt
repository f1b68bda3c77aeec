package com.talnenia.connect.model.dashboard

/**
 * _id is the day as dd-MM-yyyy.
 */
data class DailyDoseItem(
	val _id: String? = null,
	val response: List<ResponseItem>? = null
)
