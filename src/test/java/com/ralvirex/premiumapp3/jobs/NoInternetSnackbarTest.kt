/*
 * Checks the no-internet snackbar on the home screen by faking a loss of connectivity and its
 * return through Robolectric's ConnectivityManager shadow. The active network info is cleared and
 * every registered network callback gets onLost. The info is then restored and the callbacks get
 * onAvailable.
 */
package com.ralvirex.premiumapp3.jobs

import android.net.ConnectivityManager
import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoInternetSnackbarTest {

    @After
    fun finish() = AppDriver.finish()

    /** J04: losing connectivity on the home screen shows the no-internet snackbar; it goes when the network returns. */
    @Test
    fun lostConnectivityShowsSnackbarUntilBack() {
        startSignedIn()
        val manager = AppDriver.activity.getSystemService(ConnectivityManager::class.java)
        // The network and its info are kept before clearing, so the same values can be restored
        // afterwards.
        val network = manager.activeNetwork!!
        val info = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        AppDriver.settle()
        assertTrue(AppDriver.texts().contains("No internet connection"))
        shadowOf(manager).setActiveNetworkInfo(info)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        AppDriver.settle()
        assertFalse(AppDriver.texts().contains("No internet connection"))
    }
}
