package com.talnenia.connect.retrofit

import android.os.Handler
import android.os.Looper
import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {
    /**
     * The server's address is the "base_url" setting, so a run can point the app at its own server.
     * Answers are handed to the screens on the main thread.
     */
    fun getUserService(): UserService {
        val baseUrl = Prefs.getString("base_url", "http://localhost:8080/")
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(UserService::class.java)
    }
}
