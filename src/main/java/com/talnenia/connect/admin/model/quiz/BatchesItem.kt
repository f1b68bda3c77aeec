package com.talnenia.connect.admin.model.quiz

/**
 * One batch a quiz is published to, with its schedule in UTC text.
 */
data class BatchesItem(
	var batchId: String? = null,
	var scheduleStart: String? = null,
	var scheduleEnd: String? = null
)
