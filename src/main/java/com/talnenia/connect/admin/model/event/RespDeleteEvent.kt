package com.talnenia.connect.admin.model.event

/**
 * The server's answer; every field defaults to null.
 */
data class RespDeleteEvent(
	val message: String? = null
)
