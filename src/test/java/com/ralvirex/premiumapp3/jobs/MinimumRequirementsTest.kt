/*
 * Checks the minimum requirements screen reached from the side menu. It must load the expected URL
 * and become visible once its client reports the page finished. Back presses must walk the WebView
 * history before leaving the screen. The test drives page events and canGoBack by hand through the
 * shadow.
 */
package com.ralvirex.premiumapp3.jobs

import android.webkit.WebView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MinimumRequirementsTest {

    @After
    fun finish() = AppDriver.finish()

    /** J67: the page opens from the side menu; back walks the page's history first, then leaves. */
    @Test
    fun requirementsPageLoadsAndBackWalksHistory() {
        AppDriver.signInDemo()
        openSideMenu()
        tapMenuItem("Minimum requirements")
        assertEquals("MinimumRequirementsFragment", AppDriver.topFragment())
        val web = shadowOf(AppDriver.activity.findViewById<WebView>(R.id.minRequirementsWebView))
        assertEquals("https://www.taxi-booking.example/minimum-requirements", web.lastLoadedUrl)
        val view = AppDriver.activity.findViewById<WebView>(R.id.minRequirementsWebView)
        web.webViewClient.onPageStarted(view, web.lastLoadedUrl, null) // the page loads
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        AppDriver.settle()
        assertTrue(view.isShown)
        // With history available, back should call goBack once and keep this screen on top.
        web.setCanGoBack(true)
        AppDriver.activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.settle()
        assertEquals("MinimumRequirementsFragment" to 1, AppDriver.topFragment() to web.goBackInvocations)
        // With no history left, the same back press leaves for the home screen.
        web.setCanGoBack(false)
        AppDriver.activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.settle()
        assertEquals("CurrentLocationFragment", AppDriver.topFragment())
    }
}
