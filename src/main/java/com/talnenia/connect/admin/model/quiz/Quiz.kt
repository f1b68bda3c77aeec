package com.talnenia.connect.admin.model.quiz

/**
 * The server's answer; every field defaults to null.
 */
data class Quiz(
	val ongoing: List<OngoingItem?>? = null,
	val upcoming: List<OngoingItem?>? = null,
	val completed: List<CompletedItem?>? = null,
	val deleted: List<DeletedItem?>? = null,
	val drafts: List<DraftsItem?>? = null
)
