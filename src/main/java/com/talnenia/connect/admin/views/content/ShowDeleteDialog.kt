/*
 * Builds and shows a confirmation dialog for deleting one item, and when the user confirms it
 * posts a DeleteContentEvent carrying the id on the default EventBus. The dialog calls no API
 * itself; a registered subscriber such as AdminContentActivity performs the delete. Tapping No,
 * pressing back or touching outside closes the dialog without posting anything.
 */
package com.talnenia.connect.admin.views.content

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView

import com.connect.talnenia.R
import com.talnenia.connect.utils.events.DeleteContentEvent

import org.greenrobot.eventbus.EventBus

/**
 * Asks the user to confirm deleting the content with this id, showing its content and batch name.
 */
class ShowDeleteDialog() {
    fun showDialog(activity: Context,id:String,contentName:String,batchName:String){
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.delete_content_dialog)
        // A transparent window background lets only the layout's own shapes show.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // These lookups work after show because setContentView has already attached the layout.
        val yesBtn = dialog.findViewById(R.id.btYes) as TextView
        val noBtn = dialog.findViewById(R.id.btNo) as TextView
        val name = dialog.findViewById(R.id.tvContentName) as TextView
        val batch = dialog.findViewById(R.id.tvBatchName) as TextView

        name.text = contentName
        batch.text = batchName

        yesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The event is posted before the dialog is dismissed, so it reaches only the
                // subscribers registered at that moment.
                EventBus.getDefault().post(DeleteContentEvent(id))
                dialog.dismiss()
            }
        })
        noBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

    }
}
