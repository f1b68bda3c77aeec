/*
 * Fills QuizRowAdapter rows for completed quizzes, reusing the view button as a clone action and
 * hiding delete.
 */
package com.talnenia.connect.admin.views.quiz

import android.content.Context
import android.view.View

import com.talnenia.connect.admin.model.quiz.CompletedItem
import com.talnenia.connect.utils.ChapterSelectListner

/**
 * Completed quizzes: name and duration; "Clone" hands the row position to listener.click.
 */
class CompletedQuizAdapter(context: Context, val list: List<CompletedItem>, val listener: ChapterSelectListner) :
    QuizRowAdapter(context, list.size) {
    override fun bind(holder: ViewHolder, position: Int) {
        holder.imgDelete.visibility = View.GONE
        holder.tvView.setText("Clone")
        // quizDetails is asserted non-null, so an item without it throws while binding; the
        // duration shows as, for example, "45 mins".
        holder.tvName.setText(list.get(position).quizDetails!!.name)
        holder.tvDuration.setText("${list.get(position).quizDetails!!.duration} mins")
        holder.tvView.setOnClickListener {
            listener.click(position)
        }
    }
}
