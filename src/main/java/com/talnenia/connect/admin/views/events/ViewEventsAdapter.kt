/*
 * Shows events held as untyped maps. Each row reads title, description, scheduleStart and _id by
 * key and casts them. The start is converted from UTC text to local time by TimeUtility. Deleting
 * is not done here; the icon only posts the id on the default EventBus.
 */
package com.talnenia.connect.admin.views.events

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
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.events.DeleteEvent

import org.greenrobot.eventbus.EventBus

/**
 * One row per event, each a map as Gson parsed it. The delete icon posts DeleteEvent with the
 * event's _id; AdminEventsActivity does the delete.
 */
class ViewEventsAdapter(val context: Context, val list: List<*>) :
    RecyclerView.Adapter<ViewEventsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_events_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Alternating shades by even and odd position.
        if (position % 2 == 0) {
            holder.rlEvent.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else {
            holder.rlEvent.setBackgroundColor(Color.parseColor("#171d28"))
        }

        // Each element must be a Map; any other type throws ClassCastException when its row binds.
        val event = list[position] as Map<*, *>
        // title and description may be absent and then show empty text, but scheduleStart is cast
        // to a non-null String below, so an event without a start throws during binding.
        holder.tvEventTitle.text = event["title"] as String?
        holder.tvEventDesc.text = event["description"] as String?
        holder.tvEventDate.text = TimeUtility.getLocalFromUTC(event["scheduleStart"] as String)

        holder.imgDeleteEvent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // _id is read from the captured map when tapped and cast to a non-null String, so
                // an event without _id throws on tap.
                EventBus.getDefault().post(DeleteEvent(event["_id"] as String))
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlEvent = itemView.findViewById<RelativeLayout>(R.id.rlEvent)
        val tvEventTitle = itemView.findViewById<TextView>(R.id.tvEventTitle)
        val tvEventDesc = itemView.findViewById<TextView>(R.id.tvEventDesc)
        val tvEventDate = itemView.findViewById<TextView>(R.id.tvEventDate)
        val imgDeleteEvent = itemView.findViewById<ImageView>(R.id.imgDeleteEvent)
    }
}
