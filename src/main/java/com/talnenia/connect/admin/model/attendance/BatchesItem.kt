/*
 * Holds a batch's name, _id, batchCode and deletedAt value of any type; every field defaults to
 * null.
 */
package com.talnenia.connect.admin.model.attendance

data class BatchesItem(
    val deletedAt: Any? = null,
    val name: String? = null,
    val _id: String? = null,
    val batchCode: String? = null
)
