package com.talnenia.connect.admin.views.quiz

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem

/**
 * Ongoing quizzes: name and duration; the delete icon asks through QuizDeleteDialog.
 */
open class OngoingQuizAdapter(val context: Context, val list: List<OngoingItem>) :
    RecyclerView.Adapter<OngoingQuizAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlViewOngoing = itemView.findViewById<RelativeLayout>(R.id.rlViewOngoing)
        val imgDelete = itemView.findViewById<ImageView>(R.id.imgDelete)
        val imgEdit = itemView.findViewById<ImageView>(R.id.imgEdit)
        val tvView = itemView.findViewById<TextView>(R.id.tvView)
        val tvName = itemView.findViewById<TextView>(R.id.name)
        val tvDuration = itemView.findViewById<TextView>(R.id.tvDuration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.ongoing_quiz_admin_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position % 2 == 0) {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#171d28"))
        }
        holder.imgEdit.visibility = View.GONE
        holder.tvView.visibility = View.GONE
        holder.tvName.setText(list.get(position).quizDetails!!.name)
        holder.tvDuration.setText("${list.get(position).quizDetails!!.duration} mins")
        holder.imgDelete.setOnClickListener {
            QuizDeleteDialog().showDialog(context, list.get(position).quizDetails!!._id!!, "Are you sure you want to delete?")
        }
    }
}
