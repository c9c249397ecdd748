package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PreferencesController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayAtEndNoticeTest {

    @After
    fun finish() = AppDriver.finish()

    /** J22: a Liverpool journey (a pay-at-end fleet) paid by card: the notice says so; acknowledged, it stays away on the next quote. */
    @Test
    fun payAtEndNoticeIsAcknowledged() {
        demoHolds("""{"type":"CREDIT_CARD","description":"Visa ending 1111","lastFour":"1111","cardType":"VISA","default":true}""")
        openBookingTo("Castle", "5 Castle Street", 53.4076, -2.9777) // Liverpool Lime Street
        assertEquals("PayAtEndDialogFragment", AppDriver.topFragment())
        assertEquals(1, AppDriver.texts().count { it == "You will pay for this journey in the app when it ends." })
        drawFrames()
        AppDriver.click(R.id.credentialsConfirm)
        drawFrames()
        assertEquals("BookingFragment", AppDriver.topFragment())
        assertTrue(PreferencesController.isPayAtEndDismissedOnce)
        AppDriver.click("Estate")
        AppDriver.settle(4000)
        assertFalse(AppDriver.texts().contains("Pay at the end"))
    }
}

/** The notice slides by view animations, which run in draw passes that Robolectric only makes when asked. */
private fun drawFrames() {
    val root = AppDriver.activity.window.decorView
    val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888))
    repeat(10) { root.draw(canvas); AppDriver.settle(100) }
}
