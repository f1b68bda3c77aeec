/*
 * Pairs a mutable id with a read-only Users value, both nullable and null by default.
 */
package com.talnenia.connect.admin.model.batch

data class UsersItem(
    var id: String? = null,
    val users: Users? = null,
)
