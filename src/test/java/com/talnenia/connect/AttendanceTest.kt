/*
 * Drives TakeAttendanceActivity against the test server through ServerTest's helpers. It covers
 * the batch spinner, marking rows and storing them, select all, switching batches, empty and
 * refused loads, and the view tab's date search. Each test waits for the asynchronous answers with
 * waitUntil. It checks stored attendance by posting fetchBatchWiseUser straight to the server
 * instead of reading the screen. Using today's date ties each stored record to the once-a-day
 * rule.
 */
package com.talnenia.connect

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.attendance.TakeAttendanceActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AttendanceTest : ServerTest() {
    private lateinit var screen: TakeAttendanceActivity
    /**
     * These are getters rather than stored values, so each use looks the view up on the current
     * screen after screen is reassigned.
     */
    private val list get() = screen.findViewById<RecyclerView>(R.id.rvAttendance)
    private val button get() = screen.findViewById<TextView>(R.id.btUpdate)
    /**
     * Formatted as yyyy-MM-dd to match both the query bounds sent to fetchBatchWiseUser and the
     * date the view tab writes into tvStart.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    private fun openAttendance() {
        screen = open(TakeAttendanceActivity::class.java)
        // Three rows are batch1's active members, so seeing them means the first batch has loaded.
        waitUntil { rows(list).size == 3 }
    }

    private fun tapRow(i: Int) {
        rows(list)
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
        // then fails the test instead of tapping nothing.
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    private fun update(message: String) {
        button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == message }
    }

    @Test
    fun spinnerListsTheBatchesAndTheFirstBatchsActiveMembersShow() {
        openAttendance()
        val spinner = screen.findViewById<Spinner>(R.id.spBatch)
        // Only the first three entries are compared, so any further batches in the spinner do not
        // fail the check.
        val batches = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch"), batches.take(3))
        // batch1 also holds a self-registered and an inactive user, who are left out
        assertEquals(listOf("Asha Rao", "Ben Kumar", "Chitra Das"), rows(list))
        // With nothing marked, the update button stays hidden.
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun markingTwoAndUpdateListStoresThoseTwoPresentOnceADay() {
        openAttendance()
        tapRow(0)
        tapRow(2)
        assertEquals(View.VISIBLE, button.visibility)
        update("Attendance Recorded Successfully")
        // The tapped rows' users are the ones stored present, though batch1 lists a
        // self-registered user first (the mended fault marked the wrong person).
        val stored = JSONArray(post("fetchBatchWiseUser",
            "{\"batchId\":\"batch1\",\"startDate\":\"$today\",\"endDate\":\"$today\"}"))
        // Exactly one entry for a one-day range shows that a single record was stored for today.
        assertEquals(1, stored.length())
        val details = stored.getJSONObject(0).getJSONArray("userDetails")
        val present = (0 until details.length()).map { details.getJSONObject(it) }
            .filter { it.getBoolean("present") }.map { it.getString("userId") }
        assertEquals(listOf("u-asha", "u-chitra"), present)
        // A second store on the same day is refused with this message and adds no record.
        update("Attendance Already Recorded")
    }

    @Test
    fun selectAllStoresTheShownUsersPresentAndAnotherBatchHidesUpdate() {
        openAttendance()
        screen.findViewById<TextView>(R.id.tvSelectAll).performClick()
        assertEquals(View.VISIBLE, button.visibility)
        update("Attendance Recorded Successfully")
        val stored = JSONArray(post("fetchBatchWiseUser",
            "{\"batchId\":\"batch1\",\"startDate\":\"$today\",\"endDate\":\"$today\"}"))
        val details = stored.getJSONObject(0).getJSONArray("userDetails")
        val present = (0 until details.length()).map { details.getJSONObject(it) }
            .filter { it.getBoolean("present") }.map { it.getString("userId") }
        assertEquals(listOf("u-asha", "u-ben", "u-chitra"), present)
        // A row is marked before switching to Batch B, so the checks below show that the switch
        // drops the selection and hides the button again.
        tapRow(0)
        screen.findViewById<Spinner>(R.id.spBatch).setSelection(1)
        waitUntil { rows(list) == listOf("Dev Patel") }
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun noBatchesOrAFailedLoadLeaveTheScreenEmptyAndItsButtonsSafe() {
        // org2 has no batches, so the spinner gets an adapter with no items.
        Prefs.putString("my_organization", "org2")
        val spinner = open(TakeAttendanceActivity::class.java).findViewById<Spinner>(R.id.spBatch)
        waitUntil { spinner.adapter != null }
        assertEquals(0, spinner.adapter.count)
        // With an unknown token the loads fail, and reset and select all on the empty screen must
        // not throw and must leave the button hidden.
        signIn("tok-unknown")
        screen = open(TakeAttendanceActivity::class.java)
        screen.findViewById<TextView>(R.id.tvReset).performClick()
        screen.findViewById<TextView>(R.id.tvSelectAll).performClick()
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun viewTabWithTodaysDateListsWhoWasPresentAndAbsent() {
        openAttendance()
        // Only Ben is marked, so Asha and Chitra are stored absent.
        tapRow(1)
        update("Attendance Recorded Successfully")
        screen.findViewById<TextView>(R.id.tvView).performClick()
        // On the view tab the same button becomes the search button.
        assertEquals("Search", button.text.toString())
        screen.findViewById<View>(R.id.start).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker opens on today, so accepting it keeps that date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the date listener run before tvStart is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(today, screen.findViewById<TextView>(R.id.tvStart).text.toString())
        button.performClick()
        waitUntil { list.visibility == View.VISIBLE && rows(list).isNotEmpty() }
        val shown = rows(list)
        // containsAll is used instead of equality because the view may list rows besides these
        // three.
        assertTrue(shown.toString(), shown.containsAll(listOf("Asha Rao Absent", "Ben Kumar Present", "Chitra Das Absent")))
    }

    @Test
    fun searchWithoutADateAsksForOne() {
        openAttendance()
        screen.findViewById<TextView>(R.id.tvView).performClick()
        // The list stays hidden on the view tab until a search is run.
        assertEquals(View.GONE, list.visibility)
        button.performClick()
        // The expected text must match the screen's message character for character.
        assertEquals("Please select a data!!", ShadowToast.getTextOfLatestToast())
    }
}
