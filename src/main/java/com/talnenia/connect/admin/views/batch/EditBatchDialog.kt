package com.talnenia.connect.admin.views.batch

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.connect.talnenia.R
import com.talnenia.connect.utils.events.NameChangeEvent

import org.greenrobot.eventbus.EventBus

/**
 * Asks for a batch name under the given heading, prefilled with name. Save posts the typed name as
 * a NameChangeEvent. type is the caller's kind of edit (1 = add).
 */
class EditBatchDialog() {
    fun showDialog(activity: Context, name: String, heading: String, type: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.edit_batch_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val tvHeading = dialog.findViewById(R.id.tvHeading) as TextView
        val etName = dialog.findViewById(R.id.etName) as EditText
        val btSave = dialog.findViewById(R.id.btSave) as TextView

        tvHeading.text = heading
        etName.setText(name)

        btSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(NameChangeEvent(etName.text.toString()))
                dialog.dismiss()
            }
        })
    }
}
