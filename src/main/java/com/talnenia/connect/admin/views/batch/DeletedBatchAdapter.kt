package com.talnenia.connect.admin.views.batch

import android.content.Context

import com.talnenia.connect.admin.model.attendance.BatchesItem

/**
 * One row per deleted batch, with the same rows and selection as the registered list (type 2).
 */
class DeletedBatchAdapter(context: Context, list: List<BatchesItem>, mListener: BatchClick) :
    RegisteredBatchAdapter(context, list, mListener, 2)
