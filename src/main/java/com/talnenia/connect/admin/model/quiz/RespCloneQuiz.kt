package com.talnenia.connect.admin.model.quiz

/**
 * The server's answer; every field defaults to null.
 */
data class RespCloneQuiz(
	val message: String? = null
)
