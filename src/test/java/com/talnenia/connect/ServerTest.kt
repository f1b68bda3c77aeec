package com.talnenia.connect

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Starts a fresh stub server (stubs/server.js on a free port) for each test, points the app's
 * "base_url" setting at it and signs in as the admin of org1; screens opened through [open] are
 * closed after the test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    private lateinit var server: Process
    private val controllers = ArrayList<ActivityController<*>>()
    var baseUrl = ""

    @Before
    fun startServer() {
        server = ProcessBuilder("node", File("stubs/server.js").absolutePath, "0")
            .redirectErrorStream(true).start()
        val line = server.inputStream.bufferedReader().readLine() ?: error("stub server did not start")
        baseUrl = "http://localhost:" + line.substringAfterLast(' ') + "/"
        Prefs.putString("base_url", baseUrl)
        signIn("tok-admin")
    }

    @After
    fun stopServer() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.destroy()
        server.waitFor()
        stopKoin()
    }

    fun signIn(token: String) {
        Prefs.putString("token", token)
        Prefs.putString("my_organization", "org1")
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent)
        controllers.add(controller)
        return controller.setup().get()
    }

    /** Runs the main looper until [done] holds, while the server answers on other threads. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("condition not met in 10 s")
    }

    /** Lays out a list so that its rows exist, and gives each row's texts. */
    fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 10000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else listOf()
        is ViewGroup -> if (view.visibility == View.VISIBLE) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOf()
        else -> listOf()
    }

    /** Calls the server as the app does, for checking what a screen stored. */
    fun post(path: String, body: String): String {
        val connection = java.net.URL(baseUrl + path).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer tok-admin")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }
}
