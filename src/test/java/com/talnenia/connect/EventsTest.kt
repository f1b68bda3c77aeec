/*
 * Drives the admin events screen against the stub server: listing, adding through the form,
 * deleting, a blank title and an organisation without batches. Dates are always picked in December
 * of next year, so an added event lies ahead of today whatever day the test runs. pickDate and
 * fillForm work the form through Robolectric's dialog shadow and the main looper. serverEvents
 * reads the stored events back with a direct POST, so tests can check what the screen sent and not
 * only what it shows.
 */
package com.talnenia.connect

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.events.AdminEventsActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar

class EventsTest : ServerTest() {
    /**
     * Next calendar year, read once per test instance and used both to pick dates and to check the
     * stored end date.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR) + 1

    private fun screen(): Pair<AdminEventsActivity, RecyclerView> {
        val screen = open(AdminEventsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvEvents)
        // Returns once the adapter is set; callers lay the list out with rows before touching its
        // children.
        waitUntil { list.adapter != null }
        return screen to list
    }

    private fun serverEvents() = JSONArray(post("viewEvents", """{"orgId":"org1"}"""))

    private fun pickDate(screen: AdminEventsActivity, field: Int, day: Int) {
        screen.findViewById<View>(field).performClick()
        // The field's click must open a DatePickerDialog; any other dialog makes this cast fail.
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, Calendar.DECEMBER, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog hands the click on through the looper
    }

    /** Opens the add tab and fills the form with [title], batch B and 20 to 22 December. */
    private fun fillForm(screen: AdminEventsActivity, title: String) {
        screen.findViewById<View>(R.id.tvEventAdd).performClick()
        val batches = screen.findViewById<Spinner>(R.id.spBatch)
        // Waits for more than one entry because index 1 is selected next; in the add test that
        // choice is stored as batch2.
        waitUntil { batches.adapter != null && batches.adapter.count > 1 }
        batches.setSelection(1)
        screen.findViewById<EditText>(R.id.tvTitle).setText(title)
        screen.findViewById<EditText>(R.id.tvDesc).setText("Songs and plays")
        pickDate(screen, R.id.eventStart, 20)
        pickDate(screen, R.id.eventEnd, 22)
    }

    @Test
    fun listsTheOrganisationsEventsSoonestFirst() {
        val texts = rows(screen().second)
        assertEquals(2, texts.size)
        // Rows start with title then description, so the soonest event, the science fair, is
        // first.
        assertTrue(texts[0], texts[0].startsWith("Science Fair Projects on display in the hall "))
        assertTrue(texts[1], texts[1].startsWith("Parent Meeting Term review with parents "))
    }

    @Test
    fun addedEventStartsOnThe20thAndEndsOnThe22nd() {
        val (screen, list) = screen()
        fillForm(screen, "Annual Day")
        screen.findViewById<Spinner>(R.id.spType).setSelection(0) // Announcement
        // Adding is awaited through the toast, since the server answers on another thread.
        screen.findViewById<View>(R.id.btAddEvent).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Event created successfully", ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.tvEventView).performClick()
        // Going back to the view tab refetches; the third row shows the new event arrived.
        waitUntil { rows(list).size == 3 }
        val row = rows(list).single { it.startsWith("Annual Day") }
        // The start date shows as dd-MM-yyyy, so the 20th picked above reads 20-12 followed by the
        // year.
        assertTrue(row, row.startsWith("Annual Day Songs and plays 20-12-$year "))

        // The event is looked up by title in the server's own list, so the check does not depend
        // on where it sorts.
        val stored = (0 until serverEvents().length()).map { serverEvents().getJSONObject(it) }
            .single { it.getString("title") == "Annual Day" }
        // scheduleEnd is an ISO instant; it is converted into the JVM default zone so the calendar
        // day is read in the zone the date was picked in.
        val end = Instant.parse(stored.getString("scheduleEnd")).atZone(ZoneId.systemDefault())
        assertEquals(listOf(year, 12, 22), listOf(end.year, end.monthValue, end.dayOfMonth))
        assertEquals("batch2", stored.getJSONArray("batches").getString(0))
        assertEquals("Announcement", stored.getString("eventType"))
    }

    @Test
    fun deleteIconRemovesTheEvent() {
        val (_, list) = screen()
        rows(list)
        list.getChildAt(0).findViewById<View>(R.id.imgDeleteEvent).performClick()
        // Both conditions are awaited together, as the toast and the refreshed list may arrive in
        // either order.
        waitUntil { ShadowToast.getTextOfLatestToast() != null && rows(list).size == 1 }
        assertEquals("Event deleted successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(rows(list)[0].startsWith("Parent Meeting"))
    }

    @Test
    fun blankTitleCreatesNothing() {
        val (screen, _) = screen()
        fillForm(screen, "   ")
        screen.findViewById<View>(R.id.btAddEvent).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Event not created", ShadowToast.getTextOfLatestToast())
        // The server still holds only its two starting events.
        assertEquals(2, serverEvents().length())
    }

    @Test
    fun anOrganisationWithoutBatchesOpensTheForm() {
        Prefs.putString("my_organization", "org2") // an organisation with no batches
        val (screen, _) = screen()
        screen.findViewById<View>(R.id.tvEventAdd).performClick()
        val batches = screen.findViewById<Spinner>(R.id.spBatch)
        waitUntil { batches.adapter != null }
        // The spinner gets an adapter even when there are no batches to fill it.
        assertEquals(0, batches.adapter.count)
    }
}
