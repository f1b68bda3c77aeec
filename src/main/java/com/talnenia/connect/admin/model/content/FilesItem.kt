/*
 * Carries one file's record (visits, size, name, content type, url and timestamps), all optional.
 */
package com.talnenia.connect.admin.model.content

/**
 * Each field defaults to null.
 */
data class FilesItem(

	val visits: Int? = null,

	val deletedAt: Any? = null,

	val size: String? = null,

	val updatedAt: String? = null,

	val V: Int? = null,

	val name: String? = null,

	val createdAt: String? = null,

	val id: String? = null,

	val contentType: String? = null,

	val orgId: String? = null,

	val url: String? = null
)
