/*
 * Holds one org id in a mutable field that defaults to null.
 */
package com.talnenia.connect.model

data class ReqDasboardDetails(
	var orgId: String? = null
)
