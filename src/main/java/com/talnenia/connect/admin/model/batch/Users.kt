package com.talnenia.connect.admin.model.batch

/**
 * The server's answer; every field defaults to null.
 */
data class Users(
	val _id: String? = null,
	val name: String? = null,
	val organisations: List<OrganisationsItem?>? = null
)
