package com.talnenia.connect.model.dashboard

/**
 * The server's answer; every field defaults to null.
 */
data class UpcommingQuiz(
	val upcoming: List<UpcomingItem>? = null
)
