package com.talnenia.connect.admin.model.attendance

/**
 * startDate and endDate are yyyy-MM-dd days, both included.
 */
data class ReqViewAttendance(
	var batchId: String? = null,
	var startDate: String? = null,
	var endDate: String? = null
)
