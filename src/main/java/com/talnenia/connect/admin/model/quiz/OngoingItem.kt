package com.talnenia.connect.admin.model.quiz

/**
 * A published quiz with one batch's schedule; upcoming quizzes have the same shape.
 */
data class OngoingItem(
	val quizDetails: QuizDetails? = null,
	val scheduleStart: String? = null,
	val scheduleEnd: String? = null
)
