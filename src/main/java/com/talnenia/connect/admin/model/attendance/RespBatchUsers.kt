package com.talnenia.connect.admin.model.attendance

import com.talnenia.connect.admin.model.batch.UsersItem

/**
 * The server's answer; every field defaults to null.
 */
data class RespBatchUsers(
	val users: List<UsersItem?>? = null
)
