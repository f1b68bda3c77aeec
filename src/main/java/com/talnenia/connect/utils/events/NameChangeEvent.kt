package com.talnenia.connect.utils.events

/**
 * Posted on the EventBus; the screen that is started receives it.
 */
class NameChangeEvent(val name: String)
