package com.ralvirex.premiumapp3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.squareup.picasso.Picasso
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import stubs.backend.Backend
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Drives the app as a user would: starts it against the backend stand-in, reads and touches the screen. */
object AppDriver {

    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /** Starts the backend stand-in (once per JVM), points the app at it and launches MainActivity. */
    fun start(): MainActivity {
        if (System.getProperty("backend.url") == null) System.setProperty("backend.url", Backend.start())
        // Frames come as the clock moves, as on a device; MainActivity holds its first frame while starting.
        if (System.getProperty("app.log") != null) ShadowLog.stream = System.out
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // A phone's window starts in touch mode (and stays there under a finger): nothing takes focus unasked.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Robolectric sends no window insets by itself; a device does once the window is laid out.
        activity.window.decorView.requestApplyInsets()
        settle()
        return activity
    }

    /** Starts the app and signs in with the demo account (stubs/data/settings.json): the home screen shows. */
    fun signInDemo(): MainActivity {
        start()
        type(R.id.landingEmail, "demo@example.com")
        type(R.id.landingPassword, "Passw0rd1")
        click(R.id.landingPageConfirm)
        settle(5000)
        return activity
    }

    /** Clicks the nearest clickable view holding the visible text [text] (a list row, a card). */
    fun clickRow(text: String) {
        var view: View = visibleViews().filterIsInstance<TextView>().firstOrNull { it.text?.toString() == text }
            ?: error("No visible \"$text\" on ${topFragment()}: ${texts()}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        settle()
    }

    /** Before start(): the stand-in reads a copy of stubs/data/settings.json changed by [edit]. */
    fun settings(edit: (com.google.gson.JsonObject) -> Unit) {
        val json = com.google.gson.JsonParser.parseString(File("stubs/data/settings.json").readText()).asJsonObject.also(edit)
        System.setProperty("backend.settings", File.createTempFile("settings", ".json").apply { deleteOnExit(); writeText(json.toString()) }.path)
    }

    /** Ends a test: the next one's Application sets Picasso's singleton again. */
    fun finish() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Lets the main looper run, with the clock moving, while answers from the stand-in come in. */
    fun settle(millis: Long = 3000) {
        var waited = 0L
        while (waited < millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            waited += 100
        }
    }

    /** The visible views below [root], top to bottom. */
    fun visibleViews(root: View = activity.window.decorView): List<View> {
        val views = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            views.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        val location = IntArray(2)
        return views.sortedWith(compareBy({ it.getLocationOnScreen(location); location[1] }, { it.getLocationOnScreen(location); location[0] }))
    }

    /** The texts the screen shows, top to bottom (an empty field shows its hint). */
    fun texts(): List<String> = visibleViews().filterIsInstance<TextView>().mapNotNull { v ->
        (v.text?.toString()?.takeIf { it.isNotBlank() } ?: (v as? EditText)?.hint?.toString())?.trim()
    }

    fun topFragment(): String? = activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }?.javaClass?.simpleName

    /** Clicks the visible view showing [text]. */
    fun click(text: String) {
        val view = visibleViews().filterIsInstance<TextView>().firstOrNull { it.text?.toString() == text }
            ?: error("No visible \"$text\" on ${topFragment()}: ${texts()}")
        view.performClick()
        settle()
    }

    /** Taps the row (nearest clickable ancestor) that shows [text], as a finger on a list row would. */
    fun tap(text: String) {
        var view: View? = visibleViews().filterIsInstance<TextView>().firstOrNull { it.text?.toString() == text }
            ?: error("No visible \"$text\" on ${topFragment()}: ${texts()}")
        while (view != null && !view.hasOnClickListeners() && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    /** Types into a field: an EditText, or the field inside a CardViewEditText. */
    fun type(id: Int, text: String) {
        val view = activity.findViewById<View>(id)
        (view as? CardViewEditText)?.editText?.setText(text) ?: (view as EditText).setText(text)
        settle(500)
    }

    /** The screen (or [root] alone) as a phone draws it (its real pixels under @GraphicsMode(NATIVE)). */
    fun draw(root: View = activity.window.decorView): Bitmap {
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /** Under @GraphicsMode(NATIVE): whether [view] changes what the screen shows (not when it is covered or draws nothing). */
    fun showsOnScreen(view: View): Boolean = !draw().sameAs(drawWithout(view))

    /** The screen as it is drawn with [view] hidden. */
    fun drawWithout(view: View): Bitmap {
        val alpha = view.alpha
        view.alpha = 0f
        return draw().also { view.alpha = alpha }
    }

    fun screenshot(name: String): File {
        val file = File("target", "$name.png")
        FileOutputStream(file).use { draw().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
