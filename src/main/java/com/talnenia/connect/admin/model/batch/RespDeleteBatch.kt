package com.talnenia.connect.admin.model.batch

/**
 * The server's answer; every field defaults to null.
 */
data class RespDeleteBatch(
	val message: String? = null
)
