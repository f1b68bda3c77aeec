/*
 * Holds quiz id, batches, settings and published flag as mutable properties that default to null.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqQuizPublish(
	var batches: List<BatchesItem>? = null,

	var settings: Settings? = null,

	var quizId: String? = null,

	var published: Boolean? = null,

	var orgId: String? = null
)
