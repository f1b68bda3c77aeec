/*
 * Read-only list of a stored attendance record. Each row shows a user's name and a status taken
 * from present, and row backgrounds alternate with position. No taps are handled and no state is
 * kept beyond the list it was given.
 */
package com.talnenia.connect.admin.views.attendance

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.admin.model.attendance.UserDetailsItem

/**
 * One row per user of a stored record: the name and Present or Absent.
 */
class ViewAttendanceAdapter(val context: Context, val list: List<UserDetailsItem>) :
    RecyclerView.Adapter<ViewAttendanceAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_attendance_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions get the first shade and odd positions the second, so rows 0, 2 and 4
        // match each other, and rows 1 and 3 match each other.
        if (position % 2 == 0) {
            holder.rlViewAttendance.setBackgroundColor(Color.parseColor("#1e2532"))
        } else {
            holder.rlViewAttendance.setBackgroundColor(Color.parseColor("#171d28"))
        }
        holder.tvName.text = list[position].name
        // Only true reads as Present; false and null both show Absent.
        if (list[position].present == true) {
            holder.tvStatus.text = "Present"
        } else {
            holder.tvStatus.text = "Absent"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlViewAttendance = itemView.findViewById<RelativeLayout>(R.id.rlViewAttendance)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvStatus = itemView.findViewById<TextView>(R.id.tvStatus)
    }
}
