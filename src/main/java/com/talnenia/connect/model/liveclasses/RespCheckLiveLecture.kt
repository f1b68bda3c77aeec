package com.talnenia.connect.model.liveclasses

import java.io.Serializable

/**
 * Serializable, as it travels in an Intent.
 */
data class RespCheckLiveLecture(
	val message: String? = null
) : Serializable
