// A plain stand-in for a library not served here, written from this app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener

/**
 * Holds a TextView that shows the video cued or loaded. initialize hands a player to the init
 * listener and then calls onReady on the listeners the player got there.
 */
class YouTubePlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val playerUIController = PlayerUIController()
    private val screen = TextView(context)

    init {
        addView(screen)
    }

    fun initialize(initListener: YouTubePlayerInitListener, handleNetworkEvents: Boolean) {
        val player = YouTubePlayer(screen)
        post {
            initListener.onInitSuccess(player)
            player.notifyReady()
        }
    }
}
