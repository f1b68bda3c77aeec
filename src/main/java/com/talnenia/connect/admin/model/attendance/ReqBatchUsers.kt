/*
 * Holds one batch id in a mutable field that defaults to null.
 */
package com.talnenia.connect.admin.model.attendance

data class ReqBatchUsers(
	var batchId: String? = null
)
