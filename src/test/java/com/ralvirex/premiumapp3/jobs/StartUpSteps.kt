package com.ralvirex.premiumapp3.jobs

import android.Manifest
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import com.mikepenz.iconics.view.IconicsImageView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

/** Starts the app as a returning user: the token of an earlier sign-in (or [token]) is stored. */
internal fun startSignedIn(token: String? = null): MainActivity {
    if (System.getProperty("backend.url") == null) System.setProperty("backend.url", Backend.start())
    PreferencesController.setAutoLoginToken(token ?: Backend.session("demo@example.com"))
    return AppDriver.start()
}

/** Grants location permission and puts the device at [lat], [lng] (GPS). */
internal fun deviceAt(lat: Double, lng: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(LocationManager::class.java)
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
    })
}

/** Settles until [done] holds, up to [seconds] of real time (for timers on background threads). */
internal fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
    repeat(seconds * 2) { if (done()) return true; AppDriver.settle(500); Thread.sleep(400) }
    return done()
}

/** The visible views of the dialogs showing in their own windows (dialog fragments, plain dialogs). */
internal fun dialogViews(): List<View> =
    (AppDriver.activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog } + listOfNotNull(ShadowDialog.getLatestDialog()))
        .distinct().filter { it.isShowing }.flatMap { AppDriver.visibleViews(it.window!!.decorView) }

internal fun dialogTexts(): List<String> = dialogViews().filterIsInstance<TextView>().mapNotNull { it.text?.toString()?.trim()?.takeIf(String::isNotEmpty) }

internal fun clickInDialog(text: String) {
    (dialogViews().filterIsInstance<TextView>().firstOrNull { it.text?.toString() == text } ?: error("No \"$text\" in ${dialogTexts()}")).performClick()
    AppDriver.settle()
}

/** The visible text view showing [text]. */
internal fun textView(text: String): TextView = AppDriver.visibleViews().filterIsInstance<TextView>().first { it.text?.toString() == text }

/** Whether [view] (a text view's text, less its padding) lies clear of the floating navigation button. */
internal fun clearsNavigationButton(view: View): Boolean {
    fun area(v: View): Rect {
        val at = IntArray(2).also(v::getLocationOnScreen)
        val text = v as? TextView
        return Rect(at[0] + (text?.totalPaddingLeft ?: 0), at[1] + (text?.totalPaddingTop ?: 0),
            at[0] + v.width - (text?.totalPaddingRight ?: 0), at[1] + v.height - (text?.totalPaddingBottom ?: 0))
    }
    return !Rect.intersects(area(view), area(AppDriver.activity.findViewById(R.id.navigationFab)))
}

/** The contrast (WCAG) of [text]'s [colour] (its text colour unless given) against the colour drawn at its top right corner, where no letter reaches (NATIVE graphics). */
internal fun contrastBehind(text: TextView, colour: Int = text.currentTextColor): Double {
    val at = IntArray(2).also(text::getLocationInWindow)
    return ColorUtils.calculateContrast(colour, AppDriver.draw().getPixel(at[0] + text.width - 2, at[1] + 1))
}

/** The icon and the word (drawn while the icon font lacks the glyph) of the icon button [id]. */
internal fun iconAndWord(id: Int) = AppDriver.activity.findViewById<IconicsImageView>(id).let { it.icon?.icon to it.contentDescription?.toString() }
