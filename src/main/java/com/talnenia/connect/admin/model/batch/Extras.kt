/*
 * Groups optional contact and profile strings; each defaults to null, so any subset can be set.
 */
package com.talnenia.connect.admin.model.batch

data class Extras(
    val address: String? = null,
    val fathersName: String? = null,
    val city: String? = null,
    val avatar: String? = null,
    val state: String? = null,
    val email: String? = null,
    val parentPhone: String? = null,
    val instituteName: String? = null,
)
