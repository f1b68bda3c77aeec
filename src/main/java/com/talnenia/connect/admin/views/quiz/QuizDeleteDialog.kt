/*
 * Shows a titleless, cancelable dialog with a message from the caller. The quiz id is captured in
 * the Yes handler and leaves only as an event on the default EventBus, so nothing is returned to
 * the caller.
 */
package com.talnenia.connect.admin.views.quiz

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView

import com.connect.talnenia.R
import com.talnenia.connect.utils.events.DeleteQuizEvent

import org.greenrobot.eventbus.EventBus

/**
 * Asks the user to confirm deleting the quiz with this id; Yes posts DeleteQuizEvent, which
 * AdminQuizActivity acts on.
 */
class QuizDeleteDialog() {
    fun showDialog(activity: Context, id: String, message: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.quiz_delete_dialog)
        // Unlike the batch dialogs, the window keeps its default background.
        dialog.show()

        val yesBtn = dialog.findViewById<TextView>(R.id.btYes)
        val noBtn = dialog.findViewById<TextView>(R.id.btNo)
        dialog.findViewById<TextView>(R.id.tvMessage).text = message

        yesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancelling or tapping No posts nothing, so the quiz is kept.
                EventBus.getDefault().post(DeleteQuizEvent(id))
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
