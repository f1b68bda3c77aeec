package com.talnenia.connect.admin.views.quiz

import android.content.Context

import com.talnenia.connect.admin.model.quiz.OngoingItem

/**
 * Upcoming quizzes; their rows look and act like ongoing ones.
 */
class UpcomingQuizAdapter(context: Context, list: List<OngoingItem>) : OngoingQuizAdapter(context, list)
