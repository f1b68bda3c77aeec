/*
 * On process start, builds the Prefs store named after the package, in private mode and backed by
 * the default shared preferences, then starts Koin with the application context.
 */
package com.talnenia.connect

import android.app.Application
import android.content.ContextWrapper
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Sets up the preferences every screen reads and the Koin module the dashboard injects from.
 */
class ConnectApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.Builder()
            .setContext(this)
            .setMode(ContextWrapper.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
        startKoin {
            androidContext(this@ConnectApplication)
            // single makes Koin create one Utils and reuse it for every injection.
            modules(module { single { Utils() } })
        }
    }
}
