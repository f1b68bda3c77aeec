package com.talnenia.connect.admin.views.batch

/**
 * Row tap of the batch lists: pos is the row, flag is 1 when the row is now selected and 0 when
 * cleared, type is 1 for the registered list and 2 for the deleted list.
 */
interface BatchClick {
    fun onClick(pos: Int, flag: Int, type: Int)
}
