// A plain stand-in for a library not served here, written from this app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners

/**
 * A YouTubePlayerListener whose onReady does nothing unless overridden.
 */
abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    override fun onReady() {}
}
