/*
 * Base for the quiz tab lists: it owns the view holder, inflation, row count and shared styling,
 * and subclasses supply only bind. onBindViewHolder applies the striped background and hides the
 * edit icon before calling bind, so a subclass can override those settings for its own rows.
 */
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

/**
 * The rows of AdminQuizActivity's tabs on ongoing_quiz_admin_adapter, striped like DraftQuizAdapter's
 * and with the edit icon hidden; each tab's adapter fills its rows in bind.
 */
abstract class QuizRowAdapter(val context: Context, val count: Int) :
    RecyclerView.Adapter<QuizRowAdapter.ViewHolder>() {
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

    /**
     * count is fixed at construction from the subclass list's size; if that list later changes,
     * the adapter still reports the old count.
     */
    override fun getItemCount(): Int {
        return count
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position % 2 == 0) {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#171d28"))
        }
        // Set on every bind because holders are recycled between rows.
        holder.imgEdit.visibility = View.GONE
        bind(holder, position)
    }

    abstract fun bind(holder: ViewHolder, position: Int)
}
