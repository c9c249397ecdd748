/*
 * Tests the priority of ServiceController's UI states without starting the app. Flags are set on
 * the shared object, and each sendUIStateRequest call recomputes state from them.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UIStateRulesTest {

    /** J01/J04/J06/J07: a disabled app outranks a required update, which outranks loading; a time-out while loading is bad network. */
    @Test
    fun blockingStatesOutrankLoading() = with(ServiceController) {
        // Both blocking flags are set at once, so the disabled state must win. Each flag is then
        // cleared in turn to expose the next state down, ending with a time-out.
        isAppDisabled = true
        isUpdateRequired = true
        sendUIStateRequest()
        assertEquals(UIState.APP_NOT_ENABLED, state)
        isAppDisabled = false
        sendUIStateRequest()
        assertEquals(UIState.UPDATE_REQUIRED, state)
        isUpdateRequired = false
        sendUIStateRequest()
        assertEquals(UIState.STARTING, state)
        isTimedOut = true
        sendUIStateRequest()
        assertEquals(UIState.BAD_NETWORK, state)
    }
}
