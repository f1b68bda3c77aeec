package com.talnenia.connect.admin.model.quiz

/**
 * The server's answer; every field defaults to null.
 */
data class CompletedItem(
	val quizDetails: QuizDetails? = null,
	val scheduleStart: String? = null,
	val scheduleEnd: String? = null
)
