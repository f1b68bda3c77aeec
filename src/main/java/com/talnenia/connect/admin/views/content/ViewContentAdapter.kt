/*
 * Binds a list of RespFetchFolder to rows that show the folder name and its files value, with the
 * batch-name view hidden. Tapping a row or long-pressing it is how the user moves from this list
 * to a folder's files or to its delete dialog, and both actions are keyed by folderId. The adapter
 * keeps no state beyond the list it was given; AdminContentActivity creates a new adapter on each
 * load.
 */
package com.talnenia.connect.admin.views.content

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
import com.talnenia.connect.admin.model.content.RespFetchFolder

/**
 * One row per folder. Tapping a row opens ContentFilesActivity for that folder; a long press
 * opens ShowDeleteDialog for it.
 */
class ViewContentAdapter(val context: Context,val list:List<RespFetchFolder>): RecyclerView.Adapter<ViewContentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_content_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // These are the same alternating shades as ContentFileAdapter, so both lists look alike.
        if (position%2 == 0){
            holder.rlViewContent.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else{
            holder.rlViewContent.setBackgroundColor(Color.parseColor("#171d28"))
        }
        // The view is hidden on every bind, so a recycled row never shows it.
        holder.batchName.visibility = View.GONE
        holder.studentsName.text = list[position].name
        // The files value is shown through toString, so the count text is whatever that value
        // prints as.
        holder.tvCount.text = list[position].files.toString()
        holder.rlViewContent.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context,ContentFilesActivity::class.java)
                // This key matches the one ContentFilesActivity reads in onCreate.
                intent.putExtra("folderid",list[position].folderId)
                context.startActivity(intent)
            }

        })
        // The dialog gets the folder's id and name; folders have no batch name.
        holder.rlViewContent.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                ShowDeleteDialog().showDialog(context,list[position].folderId!!,list[position].name!!,"")
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the files screen.
                return true
            }

        })
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val rlViewContent = itemView.findViewById<RelativeLayout>(R.id.rlViewContent)
        val tvCount = itemView.findViewById<TextView>(R.id.tvCount)
        val studentsName = itemView.findViewById<TextView>(R.id.studentsName)
        val batchName = itemView.findViewById<TextView>(R.id.batchName)
    }
}
