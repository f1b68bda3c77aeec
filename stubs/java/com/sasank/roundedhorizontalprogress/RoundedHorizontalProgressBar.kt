// A plain stand-in for a library not served here, written from this app's calls.
package com.sasank.roundedhorizontalprogress

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal ProgressBar whose colours are set with setProgressColors.
 */
open class RoundedHorizontalProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    fun setProgressColors(backgroundColor: Int, progressColor: Int) {
        progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
        progressTintList = ColorStateList.valueOf(progressColor)
    }
}
