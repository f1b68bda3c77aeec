/*
 * batchId is a list, so one request can name several batches.
 */
package com.talnenia.connect.admin.model.batch

data class ReqRestoreBatch(
	var batchId: List<String>? = null
)
