/*
 * Fills activity_simple with a Doubts heading and the text handed over under VENUE_NAME, and the
 * toolbar's back area calls onBackPressed.
 */
package com.talnenia.connect.views.doubt

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R

/**
 * Shows the id of the doubt handed over under VENUE_NAME.
 */
class DoubtsReplyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Doubts"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }
        // getStringExtra gives null when the extra is missing, which leaves the text empty.
        findViewById<TextView>(R.id.tvDetails).text = intent.getStringExtra("VENUE_NAME")
    }
}
