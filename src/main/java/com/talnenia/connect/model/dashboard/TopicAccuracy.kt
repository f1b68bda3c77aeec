package com.talnenia.connect.model.dashboard

/**
 * The server's answer; every field defaults to null.
 */
data class TopicAccuracy(
	val name: String? = null,
	val accuracy: Double? = null
)
