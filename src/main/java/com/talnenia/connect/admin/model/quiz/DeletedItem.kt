package com.talnenia.connect.admin.model.quiz

/**
 * The server's answer; every field defaults to null.
 */
data class DeletedItem(
	val _id: String? = null,
	val name: String? = null,
	val duration: Int? = null
)
