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
import com.talnenia.connect.admin.model.quiz.CompletedItem
import com.talnenia.connect.utils.ChapterSelectListner

/**
 * Completed quizzes: name and duration; "Clone" hands the row position to listener.click.
 */
class CompletedQuizAdapter(val context: Context, val list: List<CompletedItem>, val listener: ChapterSelectListner) :
    RecyclerView.Adapter<CompletedQuizAdapter.ViewHolder>() {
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
        holder.imgDelete.visibility = View.GONE
        holder.tvView.setText("Clone")
        holder.tvName.setText(list.get(position).quizDetails!!.name)
        holder.tvDuration.setText("${list.get(position).quizDetails!!.duration} mins")
        holder.tvView.setOnClickListener {
            listener.click(position)
        }
    }
}
