/*
 * Lists a batch's users as tappable rows and keeps the marked row positions in present, which
 * onBindViewHolder reads to pick each row's background. A tap flips the position in the set,
 * redraws only that row and then calls mListener.click, so the listener runs after the set has
 * changed. reset and selectAll rewrite the whole set and redraw every row without calling the
 * listener.
 */
package com.talnenia.connect.admin.views.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.batch.UsersItem
import com.talnenia.connect.utils.ChapterSelectListner

/**
 * One row per user of the batch. A tap toggles the user's present mark and passes the row's
 * position to mListener; a marked row has the attendance_selected_bg background.
 */
class AdminAttendanceAdapter(
    val context: Context, val list: List<UsersItem>,
    val mListener: ChapterSelectListner
) : RecyclerView.Adapter<AdminAttendanceAdapter.ViewHolder>() {
    /**
     * Holds zero-based row positions, not user ids, so marks follow list order and only make sense
     * while the list keeps the same order.
     */
    val present = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.attendance_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (present.contains(position)) {
            holder.rlAttendance.setBackgroundResource(R.drawable.attendance_selected_bg)
        } else {
            holder.rlAttendance.setBackgroundResource(R.drawable.attendance_unselected_bg)
        }
        // When users is null the name text is set to null and the row shows no name.
        holder.tvName.text = list[position].users?.name

        holder.rlAttendance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // position is captured when the row is bound; rebinding replaces the listener, so
                // the handler matches the row it is on.
                if (present.contains(position)) {
                    present.remove(position)
                } else {
                    present.add(position)
                }
                notifyItemChanged(position)
                mListener.click(position)
            }
        })
    }

    fun reset() {
        present.clear()
        notifyDataSetChanged()
    }

    /**
     * Adds each index from 0 to list.size - 1. Because present is a set, marked rows are not
     * duplicated: for 3 rows with row 1 marked, the result is {0, 1, 2}.
     */
    fun selectAll() {
        for (i in 0 until list.size) {
            present.add(i)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlAttendance = itemView.findViewById<RelativeLayout>(R.id.rlAttendance)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
    }
}
