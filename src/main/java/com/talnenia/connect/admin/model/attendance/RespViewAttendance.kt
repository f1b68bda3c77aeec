package com.talnenia.connect.admin.model.attendance

/**
 * The server's answer; every field defaults to null.
 */
data class RespViewAttendance(
	val date: String? = null,
	val userDetails: List<UserDetailsItem?>? = null
)
