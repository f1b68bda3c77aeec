/*
 * Holds one content id in a mutable field that defaults to null.
 */
package com.talnenia.connect.admin.model.content

data class ReqDeleteContent(
	var contentId: String? = null
)
