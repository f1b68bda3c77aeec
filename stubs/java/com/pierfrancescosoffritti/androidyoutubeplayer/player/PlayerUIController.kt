// A plain stand-in for a library not served here, written from this app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

/**
 * The player's controls; this stand-in has none, so both calls do nothing.
 */
class PlayerUIController {
    fun showYouTubeButton(show: Boolean) {}

    fun showFullscreenButton(show: Boolean) {}
}
