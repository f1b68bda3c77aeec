package com.talnenia.connect.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

object FileDownloader {
    /**
     * Hands each URL to Android's DownloadManager, saved in the public Downloads folder under its
     * file name.
     */
    fun downloadAll(urls: List<String>, context: Context) {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        for (url in urls) {
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
            manager.enqueue(request)
        }
    }
}
