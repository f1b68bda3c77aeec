/*
 * Covers the admin quiz screen's five tabs, deleting and cloning quizzes, and the draft publish
 * path through DraftBatchActivity and QuizTimingActivity. All tabs share one RecyclerView,
 * rvOngoing: tab clicks a tab header and reads what that list then shows, and row reaches into the
 * same list, so each read reflects the tab last tapped. timingScreen walks the draft's button, the
 * first batch row and the intents they start, checking their extras on the way. pick sets dates
 * relative to today through the date dialog. Server state is read back with post where the screen
 * alone cannot show what was stored.
 */
package com.talnenia.connect

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.quiz.AdminQuizActivity
import com.talnenia.connect.admin.views.quiz.DraftBatchActivity
import com.talnenia.connect.admin.views.quiz.QuizSettingsActivity
import com.talnenia.connect.admin.views.quiz.QuizTimingActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class QuizTest : ServerTest() {
    private fun quizScreen(): AdminQuizActivity {
        val screen = open(AdminQuizActivity::class.java)
        waitUntil { screen.findViewById<RecyclerView>(R.id.rvOngoing).adapter != null }
        return screen
    }

    /**
     * Reads rows straight after the click with no wait, so it is used only after the quizzes have
     * already arrived or when no answer can come.
     */
    private fun tab(screen: Activity, id: Int): List<String> {
        screen.findViewById<TextView>(id).performClick()
        return rows(screen.findViewById(R.id.rvOngoing))
    }

    /**
     * Indexes into whichever tab the shared list is showing at that moment.
     */
    private fun row(screen: Activity, i: Int) = screen.findViewById<RecyclerView>(R.id.rvOngoing).getChildAt(i)

    /**
     * Passes only once the latest toast has exactly this text; any other toast keeps it waiting up
     * to the 10 s limit.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun pick(screen: Activity, id: Int, daysFromToday: Int) {
        screen.findViewById<TextView>(id).performClick()
        // daysFromToday may be negative; Calendar.add rolls the month and year, so -1 on 1 March
        // gives the last day of February.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysFromToday) }
        val d = ShadowDialog.getLatestDialog() as DatePickerDialog
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Without this idle the date set by the button would not yet be on the screen when the
        // next step runs.
        shadowOf(Looper.getMainLooper()).idle() // the button's click goes through the looper
    }

    /** Opens the timing screen for the draft and batch1 as the draft's Publish and a batch row do. */
    private fun timingScreen(): QuizTimingActivity {
        val quizzes = quizScreen()
        tab(quizzes, R.id.tvDraft)
        row(quizzes, 0).findViewById<TextView>(R.id.tvView).performClick()
        // Each hop opens the captured intent as a real screen, so the extras checked are the ones
        // the next screen receives.
        val toBatches = shadowOf(quizzes).nextStartedActivity
        assertEquals(DraftBatchActivity::class.java.name, toBatches.component!!.className)
        assertEquals("quiz-draft", toBatches.getStringExtra("quizid"))
        val batches = open(DraftBatchActivity::class.java, toBatches)
        val list = batches.findViewById<RecyclerView>(R.id.rvDraftBatch)
        waitUntil { list.adapter != null }
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch"), rows(list))
        // Row 0 is Batch A, which must carry batch1 to the timing screen.
        list.getChildAt(0).performClick()
        val toTiming = shadowOf(batches).nextStartedActivity
        assertEquals(QuizTimingActivity::class.java.name, toTiming.component!!.className)
        assertEquals("batch1", toTiming.getStringExtra("batch_id"))
        assertEquals("quiz-draft", toTiming.getStringExtra("quiz_id"))
        return open(QuizTimingActivity::class.java, toTiming)
    }

    @Test
    fun eachTabListsItsQuizzesByTheServersRules() {
        val screen = quizScreen()
        // now within the schedule; before it, by start; after it; deleted even if ahead; unpublished
        assertEquals(listOf("Algebra Basics 30 mins"), rows(screen.findViewById(R.id.rvOngoing)))
        assertEquals(listOf("Geometry Quiz 20 mins", "Trigonometry Quiz 25 mins", "Probability Quiz 40 mins",
            "Statistics Quiz 15 mins"), tab(screen, R.id.tvUpcoming))
        assertEquals(listOf("Number Systems 35 mins Clone"), tab(screen, R.id.tvCompleted))
        assertEquals(listOf("Old Mock Test 60 mins"), tab(screen, R.id.tvDeleted))
        assertEquals(listOf("Calculus Draft Publish"), tab(screen, R.id.tvDraft))
        assertEquals(listOf("Algebra Basics 30 mins"), tab(screen, R.id.tvOngoing))
    }

    @Test
    fun aTabTappedWhenTheQuizzesCannotBeFetchedShowsNone() {
        Prefs.putString("base_url", "http://localhost:1/") // nothing listens there
        val screen = open(AdminQuizActivity::class.java)
        // With the server unreachable, a tab shows an empty list instead of failing.
        assertEquals(listOf<String>(), tab(screen, R.id.tvCompleted))
    }

    @Test
    fun deletingAnOngoingQuizMovesItToDeleted() {
        val screen = quizScreen()
        // Row 0 of the Ongoing tab, which is the default, so no tab is tapped first.
        row(screen, 0).findViewById<View>(R.id.imgDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btYes).performClick()
        toast("Quiz deleted successfully")
        waitUntil { rows(screen.findViewById(R.id.rvOngoing)).isEmpty() }
        // The deleted quiz is listed ahead of the one that was already deleted.
        assertEquals(listOf("Algebra Basics 30 mins", "Old Mock Test 60 mins"), tab(screen, R.id.tvDeleted))
    }

    @Test
    fun noKeepsTheQuizAndTheRefetchAfterADeleteStaysOnItsTab() {
        val screen = quizScreen()
        tab(screen, R.id.tvUpcoming)
        row(screen, 0).findViewById<View>(R.id.imgDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btNo).performClick()
        // No only closes the dialog; nothing is deleted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Row 1 is Trigonometry Quiz; three rows left shows that the refetch stayed on Upcoming
        // instead of going back to Ongoing's single row.
        row(screen, 1).findViewById<View>(R.id.imgDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btYes).performClick()
        toast("Quiz deleted successfully")
        waitUntil { rows(screen.findViewById(R.id.rvOngoing)).size == 3 }
        assertEquals(listOf("Geometry Quiz 20 mins", "Probability Quiz 40 mins", "Statistics Quiz 15 mins"),
            rows(screen.findViewById(R.id.rvOngoing)))
    }

    @Test
    fun cloneOnACompletedQuizAddsADraftOnTheNextFetch() {
        val screen = quizScreen()
        tab(screen, R.id.tvCompleted)
        // On the Completed tab the row's tvView acts as Clone.
        row(screen, 0).findViewById<TextView>(R.id.tvView).performClick()
        toast("Quiz cloned successfully")
        // Opening a new screen triggers a fresh fetch, where the copy shows up among the drafts.
        val again = quizScreen()
        assertEquals(listOf("Calculus Draft Publish", "Number Systems (copy) Publish"), tab(again, R.id.tvDraft))
    }

    @Test
    fun publishingADraftFromTodayToTomorrowShowsItUnderOngoing() {
        val timing = timingScreen()
        pick(timing, R.id.tvStartDate, 0)
        // Start today and end tomorrow, so the present moment falls inside the schedule and the
        // quiz lands under Ongoing.
        pick(timing, R.id.tvEndDate, 1)
        timing.findViewById<TextView>(R.id.tvPublish).performClick()
        toast("Quiz published successfully")
        // On success the timing screen closes itself.
        assertTrue(timing.isFinishing)
        val screen = quizScreen()
        assertEquals(listOf("Algebra Basics 30 mins", "Calculus Draft 45 mins"), rows(screen.findViewById(R.id.rvOngoing)))
        // The published draft has left the Draft tab.
        assertEquals(listOf<String>(), tab(screen, R.id.tvDraft))
    }

    @Test
    fun nextOpensTheSettingsScreen() {
        // Opened with only the quiz id, without going through the quiz list.
        val batches = open(DraftBatchActivity::class.java, Intent().putExtra("quizid", "quiz-draft"))
        batches.findViewById<TextView>(R.id.tvNext).performClick()
        val next = shadowOf(batches).nextStartedActivity
        assertEquals(QuizSettingsActivity::class.java.name, next.component!!.className)
        val settings = open(QuizSettingsActivity::class.java, next)
        assertEquals("Quiz Settings", settings.findViewById<TextView>(R.id.tvToolbarHeading).text.toString())
    }

    @Test
    fun draftBatchesOpenWithoutAQuizId() {
        // No intent at all: the batch list still loads.
        val list = open(DraftBatchActivity::class.java).findViewById<RecyclerView>(R.id.rvDraftBatch)
        waitUntil { list.adapter != null }
        assertEquals(listOf("Batch A", "Batch B", "Weekend Batch"), rows(list))
    }

    @Test
    fun anEndBeforeTheStartPublishesNothing() {
        val timing = timingScreen()
        pick(timing, R.id.tvStartDate, 0)
        // An end one day before the start, which must be refused.
        pick(timing, R.id.tvEndDate, -1)
        timing.findViewById<TextView>(R.id.tvPublish).performClick()
        toast("Quiz not published")
        assertFalse(timing.isFinishing)
        // Reads the quizzes straight from the server; the draft must still be first among the
        // drafts.
        val quiz = JSONObject(post("fetchQuizForAdmin", """{"orgId":"org1"}""")).getJSONObject("quiz")
        assertEquals("quiz-draft", quiz.getJSONArray("drafts").getJSONObject(0).getString("_id"))
    }
}
