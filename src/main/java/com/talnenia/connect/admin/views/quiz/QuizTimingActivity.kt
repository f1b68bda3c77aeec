/*
 * Collects a start and end day through two date pickers and sends one publish request for a single
 * batch when Publish is tapped. Each picker opens on its field's current day and writes a fresh
 * Calendar back. publishQuiz reads the token and organisation from Prefs and sends both calendars
 * as UTC text. The screen closes only on a 200 response.
 */
package com.talnenia.connect.admin.views.quiz

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.quiz.BatchesItem
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.retrofit.ApiUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Publishes the quiz "quiz_id" to the batch "batch_id" between a picked start and end date, each
 * at the time of day it was picked.
 */
class QuizTimingActivity : AppCompatActivity() {
    val userService = ApiUtils.getUserService()
    /**
     * Both fields start at the moment the activity is created, so publishing without picking sends
     * that instant for both ends.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_timing)
        // Both extras are asserted non-null; starting this screen without them throws in onCreate.
        val batchId = intent.getStringExtra("batch_id")!!
        val quizId = intent.getStringExtra("quiz_id")!!
        findViewById<TextView>(R.id.tvToolbarHeading).setText("Quiz Timing")
        findViewById<TextView>(R.id.tvToolbarHeading).setTextColor(resources.getColor(R.color.quiz_text_color))
        findViewById<ImageView>(R.id.imgBack).setImageDrawable(resources.getDrawable(R.drawable.quiz_back))
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tvStartDate).setOnClickListener {
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val cal = Calendar.getInstance()
                // set changes only year, month and day. The time of day stays that of the moment
                // of picking. month is zero-based, as DatePickerDialog supplies it.
                cal.set(year, month, dayOfMonth)
                startDate = cal
                findViewById<TextView>(R.id.tvStartDate).setText(showDate(cal))
            }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<TextView>(R.id.tvEndDate).setOnClickListener {
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val cal = Calendar.getInstance()
                cal.set(year, month, dayOfMonth)
                endDate = cal
                findViewById<TextView>(R.id.tvEndDate).setText(showDate(cal))
            }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<TextView>(R.id.tvPublish).setOnClickListener { publishQuiz(batchId, quizId) }
    }

    fun publishQuiz(batchId: String, quizId: String) {
        // With no stored token, the header becomes "Bearer" followed by two spaces.
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqQuizPublish = ReqQuizPublish()
        reqQuizPublish.batches = listOf(BatchesItem(batchId, getUtcDate(startDate), getUtcDate(endDate)))
        reqQuizPublish.quizId = quizId
        reqQuizPublish.published = true
        reqQuizPublish.orgId = Prefs.getString("my_organization", "")

        userService.publishQuiz(token, reqQuizPublish).enqueue(object : Callback<RespQuizPublish> {
            override fun onFailure(call: Call<RespQuizPublish>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(call: Call<RespQuizPublish>, response: Response<RespQuizPublish>) {
                // Only exactly 200 counts as success; other codes show the failure toast, and
                // network failures are only logged.
                if (response.code() == 200) {
                    // body is asserted non-null, so a 200 response without a body throws here.
                    Toast.makeText(this@QuizTimingActivity, response.body()!!.message, Toast.LENGTH_SHORT).show()
                    finish()
                }
                else {
                    Toast.makeText(this@QuizTimingActivity, "Quiz not published", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Formatted in the device's default time zone, for display only.
     */
    fun showDate(cal: Calendar): String {
        return SimpleDateFormat("yyyy-MM-dd").format(cal.time)
    }

    /**
     * Converts the calendar's instant to UTC. For example, 14:30:00.000 in a UTC+05:30 zone is
     * sent as 09:00:00.000 with a literal trailing Z on the same day. Late-evening times in zones
     * behind UTC move to the next day.
     */
    fun getUtcDate(cal: Calendar): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(cal.getTime())
    }
}
