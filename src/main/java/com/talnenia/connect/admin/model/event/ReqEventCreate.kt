/*
 * Holds an event's schedule, title, description, colour, type and org, batches as a list of
 * strings, and two Boolean flags; every field is a mutable var.
 */
package com.talnenia.connect.admin.model.event

data class ReqEventCreate(
	var scheduleStart: String? = null,
	var scheduleEnd: String? = null,
	var batches: List<String>? = null,
	var orgId: String? = null,
	var eventType: String? = null,
	var sendNotification: Boolean? = null,
	var urgent: Boolean? = null,
	var title: String? = null,
	var description: String? = null,
	var color: String? = null
)
