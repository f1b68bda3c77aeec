package com.talnenia.connect.model.dashboard

/**
 * The server's answer; every field defaults to null.
 */
data class QuizDetails(
	val name: String? = null,
	val duration: Int? = null
)
