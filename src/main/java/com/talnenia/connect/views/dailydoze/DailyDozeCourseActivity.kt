/*
 * Fills the activity_simple layout with the Daily Dose heading. The toolbar's back area calls
 * onBackPressed, so tapping it leaves the screen the same way the system back key does.
 */
package com.talnenia.connect.views.dailydoze

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R

/**
 * The daily dose screen: the toolbar with its heading.
 */
class DailyDozeCourseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Daily Dose"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }
    }
}
