/*
 * Keeps the set of selected row positions for a batch list and draws each row's background from
 * it. Subclasses reuse it with another type, which is passed back unchanged in every callback so
 * one BatchClick can serve several lists. Taps report changes through mListener, while selectAll
 * and reset change the set silently and redraw every row.
 */
package com.talnenia.connect.admin.views.batch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.attendance.BatchesItem

/**
 * One row per registered batch. A tap toggles the row's selection and tells mListener with the
 * adapter's type (1 = registered); a selected row has the batch_selected_bg background.
 */
open class RegisteredBatchAdapter(
    val context: Context, val list: List<BatchesItem>,
    val mListener: BatchClick, val type: Int = 1
) : RecyclerView.Adapter<RegisteredBatchAdapter.ViewHolder>() {
    /**
     * Zero-based positions in list; callers learn of tap changes only through the flag passed to
     * BatchClick.
     */
    val selected = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.batch_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (selected.contains(position)) {
            holder.rlBatch.setBackgroundResource(R.drawable.batch_selected_bg)
        } else {
            holder.rlBatch.setBackgroundResource(R.drawable.batch_unseleted_bg)
        }
        holder.tvBatchName.text = list[position].name

        holder.rlBatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selected.contains(position)) {
                    selected.remove(position)
                    // Flag 0 is sent after the position leaves the set and flag 1 after it joins,
                    // so the listener sees the updated set.
                    mListener.onClick(position, 0, type)
                } else {
                    selected.add(position)
                    mListener.onClick(position, 1, type)
                }
                notifyItemChanged(position)
            }
        })
    }

    /**
     * Does not call mListener, so a caller that tracks selections must update its own record.
     */
    fun selectAll() {
        for (i in 0 until list.size) {
            selected.add(i)
        }
        notifyDataSetChanged()
    }

    fun reset() {
        selected.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlBatch = itemView.findViewById<RelativeLayout>(R.id.rlBatch)
        val tvBatchName = itemView.findViewById<TextView>(R.id.tvBatchName)
    }
}
