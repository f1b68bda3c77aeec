/*
 * Holds a batch, an org, a date and UserDetailsItem rows, all nullable.
 */
package com.talnenia.connect.admin.model.attendance

data class ReqStoreAttendance(
	var batchId: String? = null,
	var orgId: String? = null,
	var date: String? = null,
	var userDetails: List<UserDetailsItem>? = null
)
