/*
 * Shows each batch from a RespOrgBatches response as a row with its name on alternating shades.
 * Tapping a row opens QuizTimingActivity with that batch's id as "batch_id" and the quiz id from
 * DraftBatchActivity as "quiz_id".
 */
package com.talnenia.connect.admin.views.quiz

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.attendance.RespOrgBatches

class DraftBatchAdapter constructor(val context: Context, val list: RespOrgBatches,
val qid:String) :
    RecyclerView.Adapter<DraftBatchAdapter.ViewHolder>() {
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val rlViewOngoing = itemView.findViewById<RelativeLayout>(R.id.rlViewOngoing)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.draft_batch_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Asserts batches is non-null, so a response without a batches list throws on the first
        // count query.
        return list.batches!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions take the first shade and odd ones the second, so rows 0, 2 and 4 match.
        if (position % 2 == 0) {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else {
            holder.rlViewOngoing.setBackgroundColor(Color.parseColor("#171d28"))
        }
        holder.name.setText(list.batches!!.get(position)!!.name)
        holder.rlViewOngoing.setOnClickListener{
            var intent = Intent(context,QuizTimingActivity::class.java)
            // The captured position still finds the same batch because this adapter never changes
            // the list.
            intent.putExtra("batch_id",list.batches.get(position)!!._id)
            intent.putExtra("quiz_id",qid)
            context.startActivity(intent)
        }


    }
}
