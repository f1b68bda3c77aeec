package com.talnenia.connect.utils

/**
 * Row callbacks of the lists. Each has an empty default, so a listener implements only the one it
 * needs.
 */
interface ChapterSelectListner {
    fun click(pos: Int) {}

    fun selectedChapter(learningId: String, learningType: String, learningOrganizer: String) {}
}
