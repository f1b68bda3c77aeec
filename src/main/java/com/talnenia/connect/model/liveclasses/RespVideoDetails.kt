package com.talnenia.connect.model.liveclasses

/**
 * One title with its lectures.
 */
data class RespVideoDetails(
	val name: String? = null,
	val lectures: List<LecturesItem?>? = null
)
