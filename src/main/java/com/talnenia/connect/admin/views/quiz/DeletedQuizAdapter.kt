/*
 * Fills QuizRowAdapter rows for deleted quizzes, hiding both the delete icon and the view button.
 */
package com.talnenia.connect.admin.views.quiz

import android.content.Context
import android.view.View

import com.talnenia.connect.admin.model.quiz.DeletedItem

/**
 * Deleted quizzes: name and duration only.
 */
class DeletedQuizAdapter(context: Context, val list: List<DeletedItem>) : QuizRowAdapter(context, list.size) {
    override fun bind(holder: ViewHolder, position: Int) {
        holder.imgDelete.visibility = View.GONE
        holder.tvView.visibility = View.GONE
        holder.tvName.setText(list.get(position).name)
        // A null duration prints as "null mins".
        holder.tvDuration.setText("${list.get(position).duration} mins")
    }
}
