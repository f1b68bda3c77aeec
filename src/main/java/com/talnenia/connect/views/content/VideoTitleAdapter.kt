/*
 * Lists the titles of a fetchVideoDetails answer, building each row's lecture lines in code at
 * bind time instead of using a nested list. The list and listener are fixed at construction, so a
 * new answer needs a new adapter. The listener receives indexes into list and into that title's
 * lectures.
 */
package com.talnenia.connect.views.content

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.model.liveclasses.RespVideoDetails

/**
 * One row per title with a line per lecture under it. Tapping a lecture calls click with the
 * title's position and the lecture's position.
 */
class VideoTitleAdapter(val context: Context, val list: List<RespVideoDetails>,
                        val listener: VideoListClickListener) :
    RecyclerView.Adapter<VideoTitleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.video_title_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows alternate between two background colours, one for even positions and one for odd.
        if (position % 2 == 0) {
            holder.llVideoTitle.setBackgroundColor(Color.parseColor("#1e2532"))
        } else {
            holder.llVideoTitle.setBackgroundColor(Color.parseColor("#171d28"))
        }
        holder.tvVideoTitle.text = list[position].name
        // A recycled row still holds the lectures of its previous title.
        holder.llLectures.removeAllViews()
        // A null lectures list leaves the row with no lines, and a null lecture gets a line with
        // empty text.
        list[position].lectures?.forEachIndexed { lecturePos, lecture ->
            val tvLecture = TextView(context)
            tvLecture.text = lecture?.name
            // Padding is given in pixels, so it does not scale with screen density.
            tvLecture.setPadding(32, 16, 16, 16)
            // position and lecturePos are captured at bind time, so they are the indexes the
            // listener receives.
            tvLecture.setOnClickListener { listener.click(position, lecturePos) }
            holder.llLectures.addView(tvLecture)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llVideoTitle = itemView.findViewById<LinearLayout>(R.id.llVideoTitle)
        val tvVideoTitle = itemView.findViewById<TextView>(R.id.tvVideoTitle)
        val llLectures = itemView.findViewById<LinearLayout>(R.id.llLectures)
    }
}
