/*
 * Shows the untyped answer of fetchAllLiveClasses without a model class, reading each element as a
 * map by key at bind time. selectedChapter receives the _id as learningId, the name as
 * learningType and the organizer as learningOrganizer, following ChapterSelectListner's parameter
 * order.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.connect.talnenia.R
import com.talnenia.connect.utils.ChapterSelectListner

/**
 * One card per live class, each a map as Gson parsed it (_id, name, organizer). Tapping a card
 * calls selectedChapter with its _id, name and organizer.
 */
class LiveClassesAdapter(val context: Context, val list: List<Any>, val listener: ChapterSelectListner) :
    RecyclerView.Adapter<LiveClassesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.live_classes_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Throws ClassCastException if an element is not a JSON object.
        val liveClass = list[position] as Map<*, *>
        // A missing key prints as the text null, and a numeric value arrives from Gson as a
        // Double, so it prints with a decimal point.
        holder.tvLiveName.text = liveClass["name"].toString()
        holder.tvLiveBy.text = liveClass["organizer"].toString()
        holder.cdLiveClass.setOnClickListener {
            // The map is captured at bind time, so the tap reports the class this row was last
            // bound to.
            listener.selectedChapter(liveClass["_id"].toString(), liveClass["name"].toString(),
                liveClass["organizer"].toString())
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cdLiveClass = itemView.findViewById<CardView>(R.id.cdLiveClass)
        val tvLiveName = itemView.findViewById<TextView>(R.id.tvLiveName)
        val tvLiveBy = itemView.findViewById<TextView>(R.id.tvLiveBy)
    }
}
