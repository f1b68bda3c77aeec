package com.talnenia.connect.admin.model.content

/**
 * files is the number of files in the folder.
 */
data class RespFetchFolder(
	val folderId: String? = null,
	val name: String? = null,
	val files: Int? = null
)
