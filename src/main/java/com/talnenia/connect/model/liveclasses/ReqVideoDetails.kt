/*
 * Holds one class id in a mutable field that defaults to null.
 */
package com.talnenia.connect.model.liveclasses

data class ReqVideoDetails(
	var classId: String? = null
)
