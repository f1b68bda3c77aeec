/*
 * Per-user entry for the lists of ReqStoreAttendance and RespViewAttendance; all fields nullable.
 */
package com.talnenia.connect.admin.model.attendance

data class UserDetailsItem(
	var userId: String? = null,
	var present: Boolean? = null,
	var name: String? = null
)
