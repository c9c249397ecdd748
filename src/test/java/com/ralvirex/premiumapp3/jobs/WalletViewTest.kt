package com.ralvirex.premiumapp3.jobs

import com.ralvirex.premiumapp3.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletViewTest {

    @After
    fun finish() = AppDriver.finish()

    /** J54: the side menu's Wallet lists the stand-in's payment methods, the default marked. */
    @Test
    fun walletListsPaymentMethods() {
        WalletSteps.start()
        WalletSteps.openWallet()
        println("WALLET " + AppDriver.topFragment() + " " + AppDriver.texts())
        val rv = AppDriver.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ralvirex.premiumapp3.R.id.paymentRecyclerView)
        println("PM " + com.ralvirex.premiumapp3.services.wallets.WalletController.getPaymentMethods()?.map { it.paymentName + "/" + it.paymentType } + " items=" + rv.adapter?.itemCount + " ch=" + rv.childCount + " h=" + rv.height)
        assertEquals("SelectPaymentFragment", AppDriver.topFragment())
        assertEquals(mapOf("Cash" to true), WalletSteps.rows())
    }
}
