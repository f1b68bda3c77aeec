/*
 * Drives the admin content screens against the stub server: the folder list, a folder's file list,
 * the download permission path and the long-press delete dialog. Each test opens screens through
 * open and then uses waitUntil to pump the main looper until a RecyclerView has an adapter. It
 * calls rows to lay that list out so child rows exist before they are tapped. The download and
 * manager helpers read Robolectric shadows of the activity and of the system DownloadManager, so
 * checks see what the screen asked for rather than any real download.
 */
package com.talnenia.connect

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.admin.views.content.AdminContentActivity
import com.talnenia.connect.admin.views.content.ContentFilesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ContentTest : ServerTest() {
    /**
     * A getter, so it is evaluated on each access and always returns the application Robolectric
     * set up for the running test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Returns as soon as the adapter is set, without laying the list out, so callers run rows
     * before any getChildAt or the children may not exist yet.
     */
    private fun folders(): Pair<AdminContentActivity, RecyclerView> {
        val screen = open(AdminContentActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvViewContent)
        waitUntil { list.adapter != null }
        return screen to list
    }

    /**
     * The folder id goes in the "folderid" extra; unlike folders, this also lays the list out with
     * rows, so getChildAt works on the returned list.
     */
    private fun files(folderId: String): Pair<ContentFilesActivity, RecyclerView> {
        val screen = open(ContentFilesActivity::class.java,
            Intent(app, ContentFilesActivity::class.java).putExtra("folderid", folderId))
        val list = screen.findViewById<RecyclerView>(R.id.rvFiles)
        waitUntil { list.adapter != null }
        rows(list)
        return screen to list
    }

    /** Taps the download icon of file row [row] and answers the permission request. */
    private fun download(row: Int, result: Int): ContentFilesActivity {
        // Always folder1, so row 1 is the laws-of-motion file that the granted-download test
        // expects.
        val (screen, list) = files("folder1")
        list.getChildAt(row).findViewById<android.view.View>(R.id.imgDownload).performClick()
        // The tap must have requested exactly the storage write permission; the result is then fed
        // back through onRequestPermissionsResult with the same request code and permissions, as
        // the system would deliver it after a dialog.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
        return screen
    }

    /**
     * requestCount on this shadow counts enqueued requests, so 0 means the screen handed nothing
     * to the download manager.
     */
    private fun manager() = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Test
    fun listsTheFoldersWithTheirCounts() {
        // Each entry is one row's visible texts joined by spaces, in list order.
        assertEquals(listOf("Physics Notes 2", "Chemistry Notes 1"), rows(folders().second))
    }

    @Test
    fun tappingAFolderListsItsFiles() {
        val (screen, list) = folders()
        // Lays the list out first; without it getChildAt(1) would find no row to click.
        rows(list)
        list.getChildAt(1).performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(ContentFilesActivity::class.java.name, started.component!!.className)
        // Opens the captured intent as a real screen, so the folder id that the tapped row put in
        // it decides which files are listed.
        val filesScreen = open(ContentFilesActivity::class.java, started)
        val files = filesScreen.findViewById<RecyclerView>(R.id.rvFiles)
        waitUntil { files.adapter != null }
        assertEquals(listOf("periodic-table.pdf"), rows(files))
    }

    @Test
    fun grantedDownloadHandsTheFilesUrlToTheDownloadManager() {
        download(1, PackageManager.PERMISSION_GRANTED)
        assertEquals(1, manager().requestCount)
        // Built from the per-test baseUrl, so the expected address follows whatever free port the
        // stub server got.
        assertEquals(baseUrl + "files/laws-of-motion.pdf", shadowOf(manager().getRequest(0)).uri.toString())
    }

    @Test
    fun refusedDownloadShowsWriteAccessDeniedAndDownloadsNothing() {
        download(0, PackageManager.PERMISSION_DENIED)
        assertEquals("Write Access Denied", ShadowToast.getTextOfLatestToast())
        assertEquals(0, manager().requestCount)
    }

    @Test
    fun longPressYesDeletesTheFolder() {
        val (_, list) = folders()
        rows(list)
        // A long press rather than a click is what brings up the delete confirmation.
        list.getChildAt(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Physics Notes", dialog.findViewById<TextView>(R.id.tvContentName).text.toString())
        dialog.findViewById<TextView>(R.id.btYes).performClick()
        // The delete answer comes back on another thread, so the toast is awaited before its text
        // is compared.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Content Deleted Successfully", ShadowToast.getTextOfLatestToast())
        // First waits for this screen's list to refresh, then opens a new folder screen to confirm
        // the server itself no longer returns the folder.
        waitUntil { rows(list) == listOf("Chemistry Notes 1") }
        assertEquals(listOf("Chemistry Notes 1"), rows(folders().second))
    }

    @Test
    fun longPressNoDeletesNothing() {
        val (_, list) = folders()
        rows(list)
        list.getChildAt(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.btNo).performClick()
        assertFalse(dialog.isShowing)
        val end = System.currentTimeMillis() + 1000 // give a wrongly sent delete time to arrive
        // Keeps idling the main looper for the full second, so a delete answer that did arrive
        // would be handled and raise its toast before the check below.
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // Queries the server directly as admin to confirm folder1 is still among org1's folders.
        assertTrue(post("fetchFolders", """{"orgId":"org1"}""").contains("folder1"))
    }
}
