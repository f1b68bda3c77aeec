package com.talnenia.connect.model.dashboard

/**
 * The server's answer; every field defaults to null.
 */
data class DoubtsItem(
	val doubtId: String? = null,
	val description: String? = null
)
