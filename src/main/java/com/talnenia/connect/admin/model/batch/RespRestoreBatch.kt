package com.talnenia.connect.admin.model.batch

/**
 * The server's answer; every field defaults to null.
 */
data class RespRestoreBatch(
	val message: String? = null
)
