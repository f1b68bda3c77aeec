package com.talnenia.connect.admin.model.batch

/**
 * The server's answer; every field defaults to null.
 */
data class OrganisationsItem(
	val orgId: String? = null,
	val active: Boolean? = null,
	val isSelfRegistered: Boolean? = null
)
