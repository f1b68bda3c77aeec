/*
 * Pairs a name with a batchId; both are mutable vars defaulting to null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqUpdateBatch(
    var name: String? = null,
    var batchId: String? = null

)
