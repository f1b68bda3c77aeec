// A plain stand-in for a library not served here, written from this app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer

/**
 * Told when YouTubePlayerView.initialize has a player.
 */
interface YouTubePlayerInitListener {
    fun onInitSuccess(youTubePlayer: YouTubePlayer)
}
