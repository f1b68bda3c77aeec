/*
 * Holds one org id in a mutable field that defaults to null.
 */
package com.talnenia.connect.admin.model.event

data class ReqViewEvents(
	var orgId: String? = null
)
