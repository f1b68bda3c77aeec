package com.talnenia.connect.admin.model.quiz

/**
 * The server's answer; every field defaults to null.
 */
data class RespFetchQuiz(
	val quiz: Quiz? = null
)
