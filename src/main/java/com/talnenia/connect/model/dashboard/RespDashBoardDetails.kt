package com.talnenia.connect.model.dashboard

/**
 * The server's answer; every field defaults to null.
 */
data class RespDashBoardDetails(
	val dailyDose: List<DailyDoseItem>? = null,
	val doubts: List<DoubtsItem>? = null,
	val upcommingQuiz: UpcommingQuiz? = null,
	val topicAccuracy: TopicAccuracy? = null
)
