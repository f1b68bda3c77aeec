package com.talnenia.connect.model.dashboard

/**
 * The server's answer; every field defaults to null.
 */
data class UpcomingItem(
	val quizDetails: QuizDetails? = null,
	val scheduleStart: String? = null
)
