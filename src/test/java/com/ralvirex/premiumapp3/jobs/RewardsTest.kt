/*
 * Signs in after completing one booking and checks the Rewards screen against that booking's
 * loyalty reward, read from the backend's JSON, along with the minimum-balance notice and its
 * placement clear of the floating navigation button.
 */
package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import com.ralvirex.premiumapp3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.gson.JsonParser
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    @After
    fun finish() = AppDriver.finish()

    /** J40: Rewards shows the balance and the transactions of the stand-in's loyalty ledger. */
    @Test
    fun showsBalanceAndHistory() {
        val id = ListsSteps.book(0, complete = true)
        // Formats the reward with a pound sign and two decimals, the form the test expects on
        // screen: a LoyaltyReward of 1.5 becomes £1.50.
        val reward = "£%.2f".format(JsonParser.parseString(Backend.booking(id)).asJsonObject["LoyaltyReward"].asDouble)
        AppDriver.signInDemo()
        ListsSteps.openMenu("Rewards")
        assertEquals("RewardsFragment", AppDriver.topFragment())
        val texts = AppDriver.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf(reward, "+$reward", "You need at least £5.00 to use rewards.")))
        assertTrue(texts.any { it.startsWith("Earned on booking A$id-") })
        assertTrue(clearsNavigationButton(textView("You need at least £5.00 to use rewards.")))
    }
}
