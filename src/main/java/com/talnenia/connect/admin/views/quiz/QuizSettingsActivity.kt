/*
 * Inflates the settings layout and styles the shared toolbar with the quiz heading, colour and
 * back icon. No settings are read or saved here.
 */
package com.talnenia.connect.admin.views.quiz

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R

/**
 * Quiz settings screen, opened by Next on DraftBatchActivity; so far only its toolbar.
 */
class QuizSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_settings)
        findViewById<TextView>(R.id.tvToolbarHeading).setText("Quiz Settings")
        findViewById<TextView>(R.id.tvToolbarHeading).setTextColor(resources.getColor(R.color.quiz_text_color))
        findViewById<ImageView>(R.id.imgBack).setImageDrawable(resources.getDrawable(R.drawable.quiz_back))
        // Toolbar back closes the screen the same way as the system back key.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }
    }
}
