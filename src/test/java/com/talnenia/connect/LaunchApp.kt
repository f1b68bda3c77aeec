/*
 * Runs one app screen under Robolectric against a stub server that is already running, and dumps
 * what it shows. launch writes the connection settings into Prefs from system properties and finds
 * the activity among those the package declares by its simple name. It pumps the main looper for
 * about three seconds so server answers can arrive, then lays the window out at 1080×1920. Finally
 * print writes the visible texts depth first and the same view tree is drawn into a PNG.
 */
package com.talnenia.connect

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Opens the app in its host against a running stub server, kept out of the normal test run:
 * mvn test -Dtest=LaunchApp [-Dscreen=AdminBatchActivity, default the dashboard] [-Dtoken=tok-asha] [-Dorg=org1]
 * [-Dbase=http://localhost:8080/] [-Dextra=cid=class1]. Prints the screen's texts and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        Prefs.putString("base_url", System.getProperty("base", "http://localhost:8080/"))
        Prefs.putString("token", System.getProperty("token", "tok-asha"))
        Prefs.putString("my_organization", System.getProperty("org", "org1"))
        val screen = System.getProperty("screen", "DashBoardActivity")
        // The match is on the name after a dot, so -Dscreen takes a simple class name; a name no
        // declared activity ends with throws NoSuchElementException.
        val intent = Intent().setClassName(app, app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities.first { it.name.endsWith(".$screen") }.name)
        // Splits at the first '='; with no '=' both calls return the whole text, so "cid" becomes
        // key and value alike.
        System.getProperty("extra")?.let { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        // 100 passes × 30 ms is about 3 s of wall time; answers reach the screen only when the
        // main looper is idled.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
        val root = activity.window.decorView
        // Measured and laid out by hand at the bitmap's size; otherwise the views would have no
        // size to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("== " + activity.javaClass.simpleName)
        print(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun print(view: View) {
        // Stops at any view that is not VISIBLE, INVISIBLE included, so its whole subtree is
        // skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
