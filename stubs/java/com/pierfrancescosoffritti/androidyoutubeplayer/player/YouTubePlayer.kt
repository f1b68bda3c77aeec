// A plain stand-in for a library not served here, written from this app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

import android.widget.TextView

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener

/**
 * Plays nothing: keeps the id of the video cued or loaded, whether it plays, and shows that id in
 * its view's TextView.
 */
class YouTubePlayer(private val screen: TextView) {
    var videoId: String? = null
        private set
    var isPlaying: Boolean = false
        private set
    private val listeners = ArrayList<YouTubePlayerListener>()

    fun loadVideo(videoId: String, startSeconds: Float) {
        this.videoId = videoId
        isPlaying = true
        screen.text = "playing: $videoId"
    }

    fun cueVideo(videoId: String, startSeconds: Float) {
        this.videoId = videoId
        isPlaying = false
        screen.text = "cued: $videoId"
    }

    fun addListener(listener: YouTubePlayerListener): Boolean {
        return listeners.add(listener)
    }

    /** Called by YouTubePlayerView once the init listener has run. */
    internal fun notifyReady() {
        for (listener in listeners) {
            listener.onReady()
        }
    }
}
