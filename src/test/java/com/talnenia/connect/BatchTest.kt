/*
 * Drives AdminBatchActivity's two tabs against the test server through ServerTest's helpers. It
 * covers listing registered and deleted batches, adding, deleting and restoring selected batches,
 * select all and reset, and when a selection is dropped. The tvAction button changes with the
 * state. It reads Add Batch with nothing selected on the registered tab, and Delete Batch or
 * Restore Batch once rows are selected. It is hidden on the deleted tab with nothing selected.
 * Deletes and restores go through a Yes confirmation dialog and end with a toast that the tests
 * wait for.
 */
package com.talnenia.connect

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.batch.AdminBatchActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BatchTest : ServerTest() {
    private lateinit var screen: AdminBatchActivity
    private val list get() = screen.findViewById<RecyclerView>(R.id.rvRegBatches)
    private val action get() = screen.findViewById<TextView>(R.id.tvAction)

    private fun openBatches() {
        screen = open(AdminBatchActivity::class.java)
        waitUntil { rows(list).isNotEmpty() }
    }

    /**
     * Taps any TextView on the screen by id, such as the tabs or the select all and reset buttons.
     */
    private fun tap(id: Int) = screen.findViewById<TextView>(id).performClick()

    private fun tapRow(i: Int) {
        rows(list)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** Taps the action, confirms with Yes and waits for the server's message. */
    private fun confirmAction(message: String) {
        action.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btYes).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == message }
    }

    private fun addBatch(name: String) {
        // Checked first because, with rows selected, the same button would delete instead of
        // opening the add dialog.
        assertEquals("Add Batch", action.text.toString())
        action.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etName).setText(name)
        dialog.findViewById<TextView>(R.id.btSave).performClick()
    }

    /** The screen leaves the foreground and comes back, so it fetches the batches again. */
    private fun resumeAndWait() {
        // The resumed screen installs a new adapter once its fetch returns, so a change of adapter
        // identity marks the reload.
        val before = list.adapter
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(screen)
        instrumentation.callActivityOnResume(screen)
        waitUntil { list.adapter !== before }
    }

    private fun deletedTab(): List<String> {
        // Leaves the screen on the deleted tab, so callers tap tvReg to go back.
        tap(R.id.tvDel)
        return rows(list)
    }

    @Test
    fun bothTabsListTheOrganisationsBatches() {
        openBatches()
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch"), rows(list))
        assertEquals("Add Batch", action.text.toString())
        assertEquals(listOf("Old Batch"), deletedTab())
        tap(R.id.tvReg)
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch"), rows(list))
    }

    @Test
    fun addingABatchShowsItsMessageAndTheBatchWhileABlankNameAddsNothing() {
        openBatches()
        // A blank name is expected to add nothing and to show no toast.
        addBatch("   ")
        addBatch("Batch C")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Batch added successfully" }
        waitUntil { rows(list).contains("Batch C") }
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch", "Batch C"), rows(list))
        // One toast in all, which is Batch C's message.
        assertEquals("the blank name shows no message", 1, ShadowToast.shownToastCount())
        // The server's list holds deleted batches too, so five is the four seeded batches plus
        // Batch C; a stored blank name would make six.
        assertEquals(5, JSONObject(post("fetchBatchesInOrg", "{\"orgId\":\"org1\"}")).getJSONArray("batches").length())
    }

    @Test
    fun deletingTwoSelectedBatchesMovesThemToTheDeletedTab() {
        openBatches()
        tapRow(0)
        assertEquals("Delete Batch", action.text.toString())
        tapRow(2)
        tapRow(2) // a second tap clears the row again
        // Rows 0 and 1, Batch A and Batch B, end up selected, so Weekend Batch is left.
        tapRow(1)
        confirmAction("Batch deleted successfully")
        waitUntil { rows(list) == listOf("Weekend Batch") }
        assertEquals("Add Batch", action.text.toString())
        assertEquals(listOf("Batch A", "Batch B", "Old Batch"), deletedTab())
    }

    @Test
    fun restoringSelectedDeletedBatchesBringsThemBack() {
        // Batch B is deleted on the server before the screen opens, so the deleted tab starts with
        // it.
        post("deleteBatch", "{\"batchId\":[\"batch2\"]}")
        openBatches()
        assertEquals(listOf("Batch B", "Old Batch"), deletedTab())
        // With nothing selected on the deleted tab, the action button is hidden.
        assertEquals(android.view.View.GONE, action.visibility)
        tapRow(0)
        tapRow(1)
        assertEquals("Restore Batch", action.text.toString())
        confirmAction("Batch restored successfully")
        waitUntil { rows(list).isEmpty() }
        tap(R.id.tvReg)
        // The restored batches come back after the existing registered ones, in the server's
        // order.
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch", "Old Batch"), rows(list))
    }

    @Test
    fun selectAllThenDeleteBatchDeletesAll() {
        openBatches()
        tap(R.id.btSelectAll)
        // Reset clears the whole selection, which returns the button to Add Batch.
        tap(R.id.btReset)
        assertEquals("Add Batch", action.text.toString())
        tap(R.id.btSelectAll)
        assertEquals("Delete Batch", action.text.toString())
        confirmAction("Batch deleted successfully")
        waitUntil { rows(list).isEmpty() }
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch", "Old Batch"), deletedTab())
    }

    @Test
    fun leavingATabOrTheScreenDropsItsSelection() {
        openBatches()
        tapRow(0)
        // Switching tabs drops row 0's selection and the resume below drops row 2's, so only Batch
        // B is deleted.
        tap(R.id.tvDel)
        tap(R.id.tvReg)
        tapRow(2)
        resumeAndWait()
        tapRow(1)
        confirmAction("Batch deleted successfully")
        waitUntil { rows(list) == listOf("Batch A", "Weekend Batch") }
    }

    @Test
    fun aRefusedDeleteOrRestoreOrAnUnloadedListKeepsTheScreenUp() {
        // With an unknown token the list never loads, so select all and reset on the empty list
        // must leave Add Batch showing.
        signIn("tok-unknown")
        screen = open(AdminBatchActivity::class.java)
        tap(R.id.btSelectAll)
        tap(R.id.btReset)
        assertEquals("Add Batch", action.text.toString())
        signIn("tok-admin")
        resumeAndWait()
        tap(R.id.tvDel)
        tapRow(0)
        // Old Batch is selected under the admin token, then the token is swapped so the server
        // refuses the restore and the screen shows its failure message.
        signIn("tok-unknown")
        confirmAction("Batch not restored")
        tap(R.id.tvReg)
        tapRow(0)
        // The same happens for a delete of the registered tab's first row, and the test passing
        // shows that both refusals leave the screen usable.
        confirmAction("Batch not deleted")
    }
}
