/*
 * Simulates a failed load of the minimum requirements page by calling the WebView's client
 * directly through Robolectric's shadow. The calls follow the order of a real load: page started,
 * error received, page finished. The test then checks that an error panel replaces the WebView,
 * and that tapping Try again reloads the page exactly once and removes the panel.
 */
package com.ralvirex.premiumapp3.jobs

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MinimumRequirementsOfflineTest {

    @After
    fun finish() = AppDriver.finish()

    /** J67 offline: a failed load shows the error with Retry, which loads the page again. */
    @Test
    fun failedLoadShowsErrorAndRetryReloads() {
        AppDriver.signInDemo()
        openSideMenu()
        tapMenuItem("Minimum requirements")
        val view = AppDriver.activity.findViewById<WebView>(R.id.minRequirementsWebView)
        val client = shadowOf(view).webViewClient
        // WebResourceRequest is an interface, so a dynamic proxy supplies one: isForMainFrame
        // answers false and every other method returns null.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            if (m.name == "isForMainFrame") false else null } as WebResourceRequest
        client.onPageStarted(view, shadowOf(view).lastLoadedUrl, null)
        client.onReceivedError(view, request, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        })
        client.onPageFinished(view, shadowOf(view).lastLoadedUrl)
        AppDriver.settle()
        assertTrue(AppDriver.texts().containsAll(listOf("Page not available", "Try again")))
        // The WebView itself must be hidden while the error panel shows.
        assertFalse(view.isShown)
        AppDriver.click("Try again")
        assertEquals(1, shadowOf(view).reloadInvocations)
        assertFalse(AppDriver.texts().contains("Page not available"))
    }
}
