/*
 * Points the app at an unreachable backend address and waits for the bad-network state with text
 * on the screen. It then checks that the text changes while the state stays BAD_NETWORK.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.services.ServiceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadNetworkTest {

    @After
    fun finish() = AppDriver.finish()

    /** J04: with the backend unreachable at start, the bad-network panel shows rotating messages. */
    @Test
    fun unreachableBackendShowsBadNetworkPanel() {
        System.setProperty("backend.url", "http://127.0.0.1:9")
        AppDriver.start()
        // Both must hold together: the state alone may be set before the panel's texts appear.
        assertTrue(waitFor(30) { ServiceController.state == ServiceController.UIState.BAD_NETWORK && AppDriver.texts().isNotEmpty() })
        val first = AppDriver.texts()
        // Any change counts, so one rotation step is enough.
        assertTrue(waitFor(10) { AppDriver.texts() != first })
        assertNotEquals(first, AppDriver.texts())
        assertEquals(ServiceController.UIState.BAD_NETWORK, ServiceController.state)
    }
}
