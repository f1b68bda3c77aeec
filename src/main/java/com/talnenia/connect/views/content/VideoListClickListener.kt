package com.talnenia.connect.views.content

/**
 * A tap on a lecture: the title's position and the lecture's position within that title.
 */
interface VideoListClickListener {
    fun click(titlePos: Int, subHeadingPos: Int)
}
