/*
 * Shows activity_dash_board and puts DashBoardNewFragment into it.
 */
package com.talnenia.connect.views.dashboard

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.connect.talnenia.R

/**
 * The launcher: hosts DashBoardNewFragment in flDashboard.
 */
class DashBoardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_board)
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flDashboard, DashBoardNewFragment())
                .commit()
        }
    }
}
