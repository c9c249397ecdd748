/*
 * Signs in with the demo account and opens About from the side menu. It checks the company texts
 * and the icon and word of the three contact buttons, then taps each link in turn and reads the
 * intent the app started.
 */
package com.ralvirex.premiumapp3.jobs

import android.content.Intent
import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {

    @After
    fun finish() = AppDriver.finish()

    /** J66: About from the side menu shows the company's details and its call, email and web buttons; its links open the pages from the preferences. */
    @Test
    fun aboutShowsCompanyAndOpensLinks() {
        AppDriver.signInDemo()
        openSideMenu()
        tapMenuItem("About Premium Taxi")
        assertEquals("AboutFragment", AppDriver.topFragment())
        assertTrue(AppDriver.texts().containsAll(listOf("Premium Taxi", "1 Station Road, Example Town, EX1 2AB", "Credits", "Terms of service", "Privacy policy")))
        // iconAndWord maps each id to an icon and word pair, so the order call, email, web must
        // match the order of the ids.
        assertEquals(listOf(Icon.aci_phone to "Call", Icon.aci_envelope to "Email", Icon.aci_globe to "Web"), listOf(R.id.phoneIcon, R.id.emailIcon, R.id.websiteIcon).map(::iconAndWord))
        AppDriver.click("Terms of service")
        assertEquals("https://www.taxi-booking.example/terms", opened().data.toString())
        AppDriver.click("Privacy policy")
        assertEquals("https://www.taxi-booking.example/privacy", opened().data.toString())
        AppDriver.click(R.id.phone)
        val dial = opened()
        // The phone button dials rather than calls: the action is ACTION_DIAL, with the number as
        // a tel: URI.
        assertEquals(Intent.ACTION_DIAL to "tel:0161 000 0000", dial.action to dial.data.toString())
    }

    /**
     * Takes the next intent from the application's queue of started activities; each click above
     * must start one activity, or a later check reads an older intent.
     */
    private fun opened(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
