/*
 * Lists the files of one folder, one row per FilesItem showing its name, and reports download taps
 * to the caller's ChapterSelectListner by row position. Rows alternate between two dark background
 * colours depending on whether the position is even or odd. The adapter does no downloading
 * itself; ContentFilesActivity turns the position into a file URL.
 */
package com.talnenia.connect.admin.views.content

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
import com.talnenia.connect.admin.model.content.FilesItem
import com.talnenia.connect.utils.ChapterSelectListner

class ContentFileAdapter(
    val context: Context, val list: List<FilesItem>,
    val mListener: ChapterSelectListner
) : RecyclerView.Adapter<ContentFileAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.content_file_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Even positions (0, 2, …) get the first shade and odd ones the second; both branches set
        // a colour, so a recycled view never keeps the previous row's background.
        if (position%2 == 0){
            holder.rlFile.setBackgroundColor(Color.parseColor("#1e2532"))
        }
        else{
            holder.rlFile.setBackgroundColor(Color.parseColor("#171d28"))
        }


        holder.tvFName.text = list[position].name

        holder.imgDownload.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the position is passed; the listener looks up the item in its own copy of
                // the data.
                mListener.click(position)
            }

        })

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlFile = itemView.findViewById<RelativeLayout>(R.id.rlFile)
        val tvFName = itemView.findViewById<TextView>(R.id.tvFName)
        val imgDownload = itemView.findViewById<ImageView>(R.id.imgDownload)
    }

}
