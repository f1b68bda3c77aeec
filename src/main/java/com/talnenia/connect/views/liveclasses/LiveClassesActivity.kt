package com.talnenia.connect.views.liveclasses

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R

/**
 * Shows the channel_name of a paid live class; the live stream itself is a service not rebuilt here.
 */
class LiveClassesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Live Class"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvDetails).text = intent.getStringExtra("channel_name")
    }
}
