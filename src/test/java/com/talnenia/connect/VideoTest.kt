/*
 * Opens the video screen for a class id after signing in, then checks its title list and what the
 * player view shows: the first lecture cued on load, a tapped lecture loaded and playing, a tap
 * ignored while nothing is cued, and empty output for a class with no videos.
 */
package com.talnenia.connect

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.connect.talnenia.R
import com.talnenia.connect.views.content.VideoDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class VideoTest : ServerTest() {
    /**
     * Every test opens the screen through here and waits for the title list to get its adapter
     * before reading it.
     */
    private fun openClass(cid: String): VideoDetailsActivity {
        signIn("tok-asha")
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity::class.java).putExtra("cid", cid)
        val screen = open(VideoDetailsActivity::class.java, intent)
        waitUntil { screen.findViewById<RecyclerView>(R.id.rvVideoTitleList).adapter != null }
        return screen
    }

    /**
     * The player view's text reads "cued: id" or "playing: id", so an empty result means nothing
     * has been cued or loaded.
     */
    private fun player(screen: VideoDetailsActivity) = texts(screen.findViewById(R.id.player_view))

    @Test
    fun titlesAndTheirLecturesList() {
        val screen = openClass("class1")
        assertEquals(listOf("Kinematics Distance and Displacement Speed and Velocity", "Laws of Motion First Law Second Law"),
            rows(screen.findViewById(R.id.rvVideoTitleList)))
    }

    @Test
    fun firstLectureIsCued() {
        val screen = openClass("class1")
        waitUntil { player(screen).isNotEmpty() }
        assertEquals(listOf("cued: kin001"), player(screen))
        // Cueing sets the video id but leaves the player stopped.
        assertEquals("kin001", screen.ytp.videoId)
        assertFalse(screen.ytp.isPlaying)
    }

    @Test
    fun tappingTheSecondLectureOfTheSecondTitleLoadsIt() {
        val screen = openClass("class1")
        val list = screen.findViewById<RecyclerView>(R.id.rvVideoTitleList)
        rows(list)
        // Waits for the first lecture to be cued, so the tap below replaces a cued video with a
        // loaded one.
        waitUntil { player(screen).isNotEmpty() }
        // Position 1 is the second title, and lecture child 1 is its second lecture.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(R.id.llLectures).getChildAt(1).performClick()
        assertEquals(listOf("playing: law002"), player(screen))
        assertEquals("law002", screen.ytp.videoId)
        assertTrue(screen.ytp.isPlaying)
    }

    @Test
    fun aLectureTapBeforeAnyVideoIsCuedIsIgnored() {
        val screen = openClass("class3") // its first title has no lectures, so nothing is cued
        val list = screen.findViewById<RecyclerView>(R.id.rvVideoTitleList)
        rows(list)
        // Taps the first lecture of the second title, which must leave the player text empty.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(R.id.llLectures).getChildAt(0).performClick()
        assertEquals(listOf<String>(), player(screen))
    }

    @Test
    fun classWithNoVideosShowsAnEmptyList() {
        val screen = openClass("class2")
        assertEquals(listOf<String>(), rows(screen.findViewById(R.id.rvVideoTitleList)))
        assertEquals(listOf<String>(), player(screen))
    }
}
