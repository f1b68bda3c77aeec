/*
 * Fills QuizRowAdapter rows for ongoing quizzes, keeping the delete icon and hiding the view
 * button.
 */
package com.talnenia.connect.admin.views.quiz

import android.content.Context
import android.view.View

import com.talnenia.connect.admin.model.quiz.OngoingItem

/**
 * Ongoing quizzes: name and duration; the delete icon asks through QuizDeleteDialog.
 */
open class OngoingQuizAdapter(context: Context, val list: List<OngoingItem>) : QuizRowAdapter(context, list.size) {
    override fun bind(holder: ViewHolder, position: Int) {
        holder.tvView.visibility = View.GONE
        holder.tvName.setText(list.get(position).quizDetails!!.name)
        holder.tvDuration.setText("${list.get(position).quizDetails!!.duration} mins")
        holder.imgDelete.setOnClickListener {
            // The id is read and asserted non-null at tap time; the dialog, not this adapter,
            // posts the delete.
            QuizDeleteDialog().showDialog(context, list.get(position).quizDetails!!._id!!, "Are you sure you want to delete?")
        }
    }
}
