package com.talnenia.connect.utils.events

/**
 * Posted on the EventBus; the screen that is started receives it.
 */
class DeleteContentEvent(val id: String)
