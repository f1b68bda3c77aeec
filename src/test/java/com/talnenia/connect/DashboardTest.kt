/*
 * Checks what the student dashboard shows for the different tokens the stub server answers: daily
 * dose ticks, the latest doubt, upcoming quiz cards, topic accuracy colours, visibility flags, the
 * collapsing greeting and live class taps. openAs writes the token to Prefs, opens a fresh
 * dashboard and stores it in screen; view, text and ticked all read that field, so they always
 * look at the most recently opened dashboard. Prefs flags are written before openAs so the screen
 * opened afterwards sees them. The last test builds its own controller to drive the lifecycle by
 * hand while answers are still on their way.
 */
package com.talnenia.connect

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.views.dailydoze.DailyDozeCourseActivity
import com.talnenia.connect.views.dashboard.DashBoardActivity
import com.talnenia.connect.views.doubt.DoubtsReplyActivity
import com.talnenia.connect.views.liveclasses.LecturePaymentActivity
import com.talnenia.connect.views.liveclasses.LiveClassesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class DashboardTest : ServerTest() {
    /**
     * Set by openAs and by the lifecycle test; the helpers throw if used before either has run.
     */
    private lateinit var screen: DashBoardActivity

    private fun openAs(token: String): DashBoardActivity {
        signIn(token)
        screen = open(DashBoardActivity::class.java)
        // Every caller relies on this wait; streakLayout turning visible is taken as the sign that
        // the dashboard answer has been applied.
        waitUntil { view<View>(R.id.streakLayout).visibility == View.VISIBLE }
        return screen
    }

    private fun <T : View> view(id: Int): T = screen.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Compares the resource id the drawable was created from, as recorded by Robolectric's
     * drawable shadow; any other drawable counts as not ticked.
     */
    private fun ticked(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId == R.drawable.ic_check_circle_24_px

    @Test
    fun todaysDailyDoseTicksShowAndAttemptOpensDailyDose() {
        openAs("tok-asha")
        val ticks = listOf(R.id.imgTickOne, R.id.imgTickTwo, R.id.imgTickThree)
        assertTrue(ticks.all { ticked(it) })
        view<TextView>(R.id.llAttempt).performClick()
        // nextStartedActivity removes and returns the intent the click started, so it is read only
        // once.
        assertEquals(DailyDozeCourseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        openAs("tok-ben") // only yesterday's dose: nothing ticked
        // screen now holds the second dashboard, so these ticks are read from Ben's view.
        assertTrue(ticks.none { ticked(it) })
    }

    @Test
    fun latestDoubtShowsAndViewOpensItsReplies() {
        openAs("tok-asha")
        assertEquals("How do I balance a redox equation?", text(R.id.tvQueAsked))
        view<TextView>(R.id.view_doubts).performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(DoubtsReplyActivity::class.java.name, started.component!!.className)
        // The doubt id travels under the "VENUE_NAME" key.
        assertEquals("doubt-asha-2", started.getStringExtra("VENUE_NAME"))
    }

    @Test
    fun threeUpcomingQuizzesFillThreeCardsWithLocalStart() {
        val zone = TimeZone.getDefault()
        // Changes the JVM default zone for the whole test, which the parser below also uses; the
        // finally block restores it so later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            // Taken before the screen opens, as the reference the expected start times are
            // measured from.
            val now = System.currentTimeMillis()
            openAs("tok-asha")
            val cards = listOf(R.id.uqCardOne, R.id.uqCardTwo, R.id.uqCardThree, R.id.uqCardFour)
            // Three quizzes fill three cards and the fourth card is removed from layout (GONE).
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), cards.map { view<View>(it).visibility })
            assertEquals(listOf("Geometry Quiz", "20 mins", "Trigonometry Quiz", "25 mins", "Probability Quiz", "40 mins"),
                listOf(R.id.tvNameOne, R.id.tvDurationOne, R.id.tvNameTwo, R.id.tvDurationTwo, R.id.tvNameThree, R.id.tvDurationThree).map { text(it) })
            val format = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
            listOf(R.id.tvStartOne, R.id.tvStartTwo, R.id.tvStartThree).forEachIndexed { i, id ->
                val shown = format.parse(text(id))!!.time
                // Card i is expected to start (i + 1) days after now; for the second card, i = 1,
                // the shown time must lie within 120000 ms (two minutes) of now + 2 × 86400000 ms.
                // The text carries only minutes, so the margin covers that truncation and the time
                // the screen took to open.
                assertTrue(text(id), Math.abs(shown - (now + (i + 1) * 86400000L)) < 120000)
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun noUpcomingQuizBlockHidesTheHeading() {
        openAs("tok-dev") // the answer's upcoming-quiz block is null
        assertEquals(View.INVISIBLE, view<View>(R.id.tvUq).visibility)
    }

    @Test
    fun topicAccuracyColourBands() {
        // One token per colour band; the percent text and the progress bar tint must both carry
        // that band's colour.
        for ((token, shown, colour) in listOf(Triple("tok-asha", "Kinematics 80.0%", "#44f0a0"),
                Triple("tok-ben", "Stoichiometry 60.0%", "#ffc848"), Triple("tok-chitra", "Optics 40.0%", "#ff7e62"))) {
            openAs(token)
            // All visible texts under streakLayout joined by spaces, so the topic name and its
            // percent are checked together.
            assertEquals(shown, texts(view(R.id.streakLayout)).joinToString(" "))
            assertEquals(Color.parseColor(colour), view<TextView>(R.id.tvTopicPercent).currentTextColor)
            assertEquals(Color.parseColor(colour), view<RoundedHorizontalProgressBar>(R.id.topicProgress).progressTintList!!.defaultColor)
        }
    }

    @Test
    fun nothingPendingShowsOnlyWithNoDoubtAndDailyDoseOff() {
        // With the daily dose still on, Chitra does not see the nothing-pending card.
        openAs("tok-chitra")
        assertEquals(View.GONE, view<View>(R.id.cdNonPending).visibility)
        Prefs.putBoolean("DAILYDOSEVISIBLITY", false)
        // Opens a new dashboard so the flag written above is in effect.
        openAs("tok-chitra")
        assertEquals(View.GONE, view<View>(R.id.cd_latestDoubt).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.cdNonPending).visibility)
        // The flag stays off for the rest of the test; Asha has a doubt, so the card still stays
        // hidden.
        openAs("tok-asha")
        assertEquals(View.GONE, view<View>(R.id.cdNonPending).visibility)
    }

    @Test
    fun visibilityFlagsHideTheirParts() {
        Prefs.putBoolean("DAILYDOSEVISIBLITY", false)
        Prefs.putBoolean("QUIZVISIBLITY", false)
        Prefs.putBoolean("livestremingvisiblity", false)
        openAs("tok-asha")
        Thread.sleep(500) // room for a live class answer, were one asked
        // A single waitUntil pass idles the main looper once, so anything that arrived during the
        // sleep is applied before the checks.
        waitUntil { true }
        for (id in listOf(R.id.cdDailyDose, R.id.llViewOngoing, R.id.tvLiveClasses, R.id.rvLiveClasses))
            assertEquals(View.GONE, view<View>(id).visibility)
        // The doubt card is unaffected by all three flags.
        assertEquals(View.VISIBLE, view<View>(R.id.cd_latestDoubt).visibility)
    }

    @Test
    fun collapsedBarGreetsTheUserByName() {
        Prefs.putString("userName", "Asha")
        openAs("tok-asha")
        assertEquals("Asha", text(R.id.tvExpand))
        // Reads the title afresh on every call; a null title counts as empty.
        val title = { view<CollapsingToolbarLayout>(R.id.collapseBar).title?.toString() ?: "" }
        // The second argument turns off animation, so the bar collapses at once and only the title
        // update needs waiting for.
        view<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
        waitUntil { title() == "Hi, Asha" }
        view<AppBarLayout>(R.id.appBarLayout).setExpanded(true, false)
        waitUntil { title() == "" }
    }

    @Test
    fun liveClassTapOpensPaymentThenTheClassOncePaid() {
        openAs("tok-asha")
        val list = view<RecyclerView>(R.id.rvLiveClasses)
        waitUntil { list.adapter != null }
        assertEquals(listOf("Physics Live: Motion Dr. Mehta", "Chemistry Live: Bonds Ms. Iyer"), rows(list))
        // Taps the first live class and polls until something is started, since the target depends
        // on a server answer; each call uses up one started intent.
        fun tapFirst(): Intent {
            list.getChildAt(0).performClick()
            var started: Intent? = null
            // nextStartedActivity removes what it returns, so the loop keeps asking until an
            // intent appears.
            waitUntil { started = shadowOf(screen).nextStartedActivity; started != null }
            return started!!
        }
        val payment = tapFirst()
        assertEquals(LecturePaymentActivity::class.java.name, payment.component!!.className)
        assertEquals("live1", payment.getStringExtra("lId"))
        // Opens the payment screen from the captured intent to check the details it shows for that
        // class id.
        val paymentScreen = open(LecturePaymentActivity::class.java, payment)
        assertEquals("Physics Live: Motion\nBy Dr. Mehta\nTransaction initiated successfully",
            paymentScreen.findViewById<TextView>(R.id.tvDetails).text.toString())

        // Marks the class paid on the stub server directly, so the next tap takes the paid branch
        // and opens the class itself.
        post("test/markPaid", """{"token":"tok-asha","liveId":"live1"}""")
        val live = tapFirst()
        assertEquals(LiveClassesActivity::class.java.name, live.component!!.className)
        assertEquals("Physics Live: Motion", live.getStringExtra("channel_name"))
    }

    @Test
    fun answersArrivingAfterTheUserLeftAreDropped() {
        signIn("tok-asha")
        // Built here rather than through open, so the test drives the pause, stop and destroy
        // steps itself.
        val controller = Robolectric.buildActivity(DashBoardActivity::class.java).setup()
        screen = controller.get()
        val list = view<RecyclerView>(R.id.rvLiveClasses)
        waitUntil { list.adapter != null }
        rows(list)
        controller.pause().resume() // asks again for the dashboard and the live classes
        list.getChildAt(0).performClick() // asks for the payment check
        Thread.sleep(500) // the answers come back while the user leaves
        controller.pause().stop().destroy()
        // One looper pass runs whatever the late answers posted; the test then requires that no
        // screen was started.
        waitUntil { true }
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
