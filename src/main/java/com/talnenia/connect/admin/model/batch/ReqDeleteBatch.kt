/*
 * batchId is a list, so one request can name several batches.
 */
package com.talnenia.connect.admin.model.batch

data class ReqDeleteBatch(
	var batchId: List<String>? = null
)
