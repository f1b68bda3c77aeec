// A plain stand-in for a library not served here, written from this app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners

/**
 * Told when the player is ready.
 */
interface YouTubePlayerListener {
    fun onReady()
}
