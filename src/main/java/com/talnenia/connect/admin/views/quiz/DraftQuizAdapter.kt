/*
 * Lists draft quizzes using the ongoing-quiz row layout. It hides the edit icon and duration and
 * relabels the view button as Publish. Publish opens DraftBatchActivity with the quiz id under
 * "quizid", which starts batch selection. The delete icon opens QuizDeleteDialog with the quiz id
 * and a confirmation message. Rows alternate shades the same way as in DraftBatchAdapter.
 */
package com.talnenia.connect.admin.views.quiz

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.quiz.DraftsItem

class DraftQuizAdapter  constructor(val context: Context, val list: List<DraftsItem>) :
    RecyclerView.Adapter<DraftQuizAdapter.ViewHolder> (){
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlViewOngoing = itemView.findViewById<RelativeLayout>(R.id.rlViewOngoing)
        val imgDelete = itemView.findViewById<ImageView>(R.id.imgDelete)
        val imgEdit = itemView.findViewById<ImageView>(R.id.imgEdit)
        val tvView = itemView.findViewById<TextView>(R.id.tvView)
        val tvName=itemView.findViewById<TextView>(R.id.name)
        val tvDuration=itemView.findViewById<TextView>(R.id.tvDuration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftQuizAdapter.ViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.ongoing_quiz_admin_adapter, parent, false)
        return DraftQuizAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: DraftQuizAdapter.ViewHolder, position: Int) {
        if (position % 2 == 0) {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#171d28"))
        }
        // These are set on every bind, so a recycled holder always shows only delete and Publish.
        holder.imgEdit.visibility=View.GONE
        holder.tvView.setText("Publish")
        holder.tvDuration.visibility=View.GONE
        holder.tvName.setText(list.get(position).name)
        holder.tvView.setOnClickListener {
            val intent =Intent(context,DraftBatchActivity::class.java)
            // A null _id is passed as is, and DraftBatchActivity then falls back to an empty quiz
            // id.
            intent.putExtra("quizid",list.get(position)._id)
            context.startActivity(intent)
        }
        holder.imgDelete.setOnClickListener{
            // Unlike Publish, this asserts _id is non-null, so tapping delete on a draft without
            // an id throws.
            QuizDeleteDialog().showDialog(context,list.get(position)._id!!,"Are you sure you want to delete?")
        }
    }
}
