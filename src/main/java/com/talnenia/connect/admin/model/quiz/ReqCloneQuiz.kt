/*
 * Holds an org id and a quiz id, both nullable and mutable.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqCloneQuiz(
	var orgId: String? = null,
	var quizId: String? = null
)
