package com.talnenia.connect.retrofit

import com.pixplicity.easyprefs.library.Prefs
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {
    /**
     * The server's address is the "base_url" setting, so a run can point the app at its own server.
     */
    fun getUserService(): UserService {
        val baseUrl = Prefs.getString("base_url", "http://localhost:8080/")
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UserService::class.java)
    }
}
