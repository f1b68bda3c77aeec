package com.talnenia.connect.views.liveclasses

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R
import com.talnenia.connect.model.liveclasses.RespCheckLiveLecture

/**
 * Shows the lecture's name, organiser and the payment check's message; the payment gateway itself
 * is a service not rebuilt here.
 */
class LecturePaymentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Lecture Payment"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }
        val lecture = intent.getSerializableExtra("lecture_detail") as RespCheckLiveLecture
        findViewById<TextView>(R.id.tvDetails).text =
            "${intent.getStringExtra("lName")}\nBy ${intent.getStringExtra("lBy")}\n${lecture.message}"
    }
}
