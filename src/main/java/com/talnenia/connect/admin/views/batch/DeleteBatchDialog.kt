/*
 * Shows a titleless, cancelable confirmation dialog whose answer leaves through EventBus rather
 * than a return value. The caller passes stat in and gets it back in the posted event, so one
 * dialog serves both actions.
 */
package com.talnenia.connect.admin.views.batch

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView

import com.connect.talnenia.R
import com.talnenia.connect.utils.events.DeleteBatchEvent

import org.greenrobot.eventbus.EventBus

/**
 * Asks the user to confirm message. Yes posts a DeleteBatchEvent carrying stat (1 = delete,
 * 2 = restore); No only closes.
 */
class DeleteBatchDialog() {
    fun showDialog(activity: Context, message: String, stat: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.delete_batch_dialog)
        // A transparent window background means only the inflated layout's own drawing is seen,
        // not the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val tvMessage = dialog.findViewById(R.id.tvMessage) as TextView
        val yesBtn = dialog.findViewById(R.id.btYes) as TextView
        val noBtn = dialog.findViewById(R.id.btNo) as TextView

        tvMessage.text = message

        yesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // stat is posted unchanged to subscribers on the default bus before the dialog
                // closes; cancelling or No posts nothing.
                EventBus.getDefault().post(DeleteBatchEvent(stat))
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
