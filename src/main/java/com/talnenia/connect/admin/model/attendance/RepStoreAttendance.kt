package com.talnenia.connect.admin.model.attendance

/**
 * The server's answer; every field defaults to null.
 */
data class RepStoreAttendance(
	val message: String? = null
)
