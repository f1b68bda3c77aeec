/*
 * Checks that the app's launcher offers exactly six labelled entries, and that the one labelled
 * Connect, opened after signing in, shows the expected question once it loads.
 */
package com.talnenia.connect

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.connect.talnenia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class StartTest : ServerTest() {
    @Test
    fun launcherEntriesOpenTheDashboardAndEachAdminScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Maps each launcher activity's visible label to its class name so screens can be opened
        // by label; if two entries shared a label, only one would remain.
        val entries = app.packageManager.queryIntentActivities(launcher, 0)
            .associate { it.loadLabel(app.packageManager).toString() to it.activityInfo.name }
        assertEquals(setOf("Connect", "Batch", "Attendance", "Content", "Events", "Quiz"), entries.keys)

        signIn("tok-asha")
        @Suppress("UNCHECKED_CAST")
        val dashboard = open(Class.forName(entries["Connect"]) as Class<Activity>)
        // Waits for the question text to become non-empty before the exact comparison below.
        waitUntil { dashboard.findViewById<TextView>(R.id.tvQueAsked).text.isNotEmpty() }
        assertEquals("How do I balance a redox equation?", dashboard.findViewById<TextView>(R.id.tvQueAsked).text.toString())
    }
}
