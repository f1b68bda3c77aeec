/*
 * Pairs an optional Enquiry with an optional message; both default to null.
 */
package com.talnenia.connect.admin.model.enquiry

data class RespStoreEnquiry(

	val enquiry: Enquiry? = null,

	val message: String? = null
)
