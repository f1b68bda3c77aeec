package com.talnenia.connect.model.liveclasses

/**
 * The server's answer; every field defaults to null.
 */
data class LecturesItem(
	val name: String? = null,
	val url: String? = null
)
