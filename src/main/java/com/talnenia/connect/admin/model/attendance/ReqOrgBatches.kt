package com.talnenia.connect.admin.model.attendance

/**
 * active = 1 asks for registered batches only; null asks for all, deleted ones included.
 */
data class ReqOrgBatches(
	var orgId: String? = null,
	var active: Int? = null,
	var batchId: String? = null
)
