package com.talnenia.connect.admin.model.content

/**
 * The server's answer; every field defaults to null.
 */
data class RespDeleteContent(
	val message: String? = null
)
